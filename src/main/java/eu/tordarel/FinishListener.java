/*
 * Callback that FruitDrawable fires on the first frame after start.
 */
package eu.tordarel;

public interface FinishListener {
	void onFinished();
}
