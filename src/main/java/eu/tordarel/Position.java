/*
 * A mutable x, y pair; setPosition also resets state to -1.
 */
package eu.tordarel;

public class Position {
	int x;
	int y;
	int state;

	public Position() {
	}

	public final void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
		state = -1;
	}
}
