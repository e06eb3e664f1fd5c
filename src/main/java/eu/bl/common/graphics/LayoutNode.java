/*
 * Positions a child within a parent's bounds, shifted by the placement offsets plus per-node
 * offsets, and re-measures only when the shifted bounds change; subclasses supply measureHeight.
 */
package eu.bl.common.graphics;

public class LayoutNode extends LayoutBounds {

	public final void setPlacement(TextPlacement placement) {
    	this.placement = placement;
    	top = this.placement.height;
	}

	public final float updateBounds(LayoutBounds node) {
		float height = 0;
		// Left edges shift by leftOffset + offsetX and right edges by rightOffset + offsetY; nodes
		// with flag 0x40 report 0 height to the flow.
		if (matches(node, placement.leftOffset + offsetX, placement.rightOffset + offsetY))
			height = (placement.flags & 0x40) != 0 ? 0 : measuredHeight;
		else {
			copyShifted(node, placement.leftOffset + offsetX, placement.rightOffset + offsetY);
			height = measureHeight();
		}
		return height;
	}

	public final float setOffset(float y) {
		if ((placement.flags & 0x40) != 0) {
			top = placement.height + y;
			measureHeight();
		}
		return measuredHeight;
	}

	protected float measureHeight() {
		measuredHeight = 0;
		return measuredHeight;
	}

	// common
	public TextPlacement placement;

	// layout data
	public float measuredHeight,
		   		 offsetX,
		   		 offsetY,
		   		 top;
}
