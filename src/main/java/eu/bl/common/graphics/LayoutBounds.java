package eu.bl.common.graphics;

/**
 * Three corner points and two flags describing where a node is laid out.
 */
public class LayoutBounds {

	/**
	 * Exact float comparison: the bounds match only if they are exactly the shifted copy made by
	 * copyShifted.
	 */
	public final boolean matches(LayoutBounds node, float offsetX, float offsetY) {
		return node.x1 + offsetX == x1 && node.y1 + offsetY == y1
	    	&& node.x2 + offsetX == x2 && node.y2 + offsetY == y2
	    	&& node.x3 + offsetX == x3 && node.y3 + offsetY == y3
	    	&& node.flagA == flagA && node.flagB == flagB;
	}

	public final void copyShifted(LayoutBounds node, float offsetX, float offsetY) {
		x1 = node.x1 + offsetX;
		y1 = node.y1 + offsetY;
		x2 = node.x2 + offsetX;
		y2 = node.y2 + offsetY;
		x3 = node.x3 + offsetX;
		y3 = node.y3 + offsetY;
		flagA = node.flagA;
		flagB = node.flagB;
	}

	// layout data
	public float x1,
				 x2,
				 x3,
				 y1,
				 y2,
				 y3,
				 flagA,
				 flagB;
}
