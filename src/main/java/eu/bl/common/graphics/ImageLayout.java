/*
 * Layout node for a single bitmap: bindIcon sets the placement and image, and measureHeight
 * positions the icon horizontally and reports its height.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class ImageLayout extends LayoutNode {
	
	public final void bindIcon(TextPlacement placement, Bitmap image) {
   		super.setPlacement(placement);
    	icon = image;
	}
	
	/**
	 * measuredHeight is the placement height plus the image height; with placement flag 0x40 the
	 * node still records it but returns 0 to its caller.
	 */
	@Override
    protected float measureHeight() {
    	float height = 0;
    	if (icon == null) {
    		measuredHeight = 0;
    	} else {
    		// Horizontal placement treats outerLeft and outerRight as the left and right edges.
    		iconX = placement.align == Paint.Align.CENTER ? (outerLeft + outerRight - icon.getWidth()) / 2
    					: placement.align == Paint.Align.LEFT ? outerLeft : outerRight - icon.getWidth();
   			measuredHeight = top + icon.getHeight();
        	height = (placement.flags & 0x40) != 0 ? 0 : measuredHeight;
    	}
    	return height;
    }

	// layout data
    public float iconX;
    public Bitmap icon;
}
