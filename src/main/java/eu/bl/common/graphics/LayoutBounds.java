package eu.bl.common.graphics;

/**
 * Outer, inner and wrap edges, and the top and bottom of the wrap band, describing where a node
 * is laid out.
 */
public class LayoutBounds {

	/**
	 * Exact float comparison: the bounds match only if they are exactly the shifted copy made by
	 * copyShifted.
	 */
	public final boolean matches(LayoutBounds node, float leftShift, float rightShift) {
		return node.outerLeft + leftShift == outerLeft && node.outerRight + rightShift == outerRight
	    	&& node.innerLeft + leftShift == innerLeft && node.innerRight + rightShift == innerRight
	    	&& node.wrapLeft + leftShift == wrapLeft && node.wrapRight + rightShift == wrapRight
	    	&& node.wrapTop == wrapTop && node.wrapBottom == wrapBottom;
	}

	public final void copyShifted(LayoutBounds node, float leftShift, float rightShift) {
		outerLeft = node.outerLeft + leftShift;
		outerRight = node.outerRight + rightShift;
		innerLeft = node.innerLeft + leftShift;
		innerRight = node.innerRight + rightShift;
		wrapLeft = node.wrapLeft + leftShift;
		wrapRight = node.wrapRight + rightShift;
		wrapTop = node.wrapTop;
		wrapBottom = node.wrapBottom;
	}

	// layout data
	public float outerLeft,
				 innerLeft,
				 wrapLeft,
				 outerRight,
				 innerRight,
				 wrapRight,
				 wrapTop,
				 wrapBottom;
}
