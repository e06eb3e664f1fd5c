package eu.tordarel;

/**
 * The line being dragged on the board: its start point and cell, the dragged line and its 2×2
 * partner (0-5 columns, 6-11 rows, -1 none) and the offset in pixels. Shared by the view and its
 * sprites.
 */
class DragState {
	int startX;
	int startY;
	int startColumn;
	int startRow;
	int index;
	int neighborIndex;
	int offset;
	boolean passedThreshold;

	/**
	 * Leaves startColumn and startRow unchanged; index -1 marks no drag in progress.
	 */
	final void reset() {
		startX = -1;
		startY = -1;
		index = -1;
		neighborIndex = -1;
		offset = 0;
		passedThreshold = false;
	}
}
