/*
 * Parses four consecutive theme string attributes into an image box's size, a second x/y pair,
 * corner radius, border, margins, border colour, and normal and focused colour filters, then
 * measures the vertical room the box takes. Numbers are integer percentages of mulFactor, which
 * ItemTheme sets to its item height. A rounded box also gets its outline pre-rendered into an
 * alpha mask on BitmapCache's shared scratch canvas.
 */
package eu.bl.common.graphics;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import eu.bl.common.base.Globals;

public class BoxStyle {
	
	/**
	 * Black style with no filter and zero offsets; measureHeight uses its offsetY as a floor, so a
	 * negative shadow offset adds nothing.
	 */
	public static final ColorFilterStyle defaultStyle = new ColorFilterStyle();
	
	BoxStyle(float mulFactor, TypedArray attrs, int i) {

		// Tokens are percentages: with mulFactor 200, a width token of 30 gives 60 pixels.
		float sizeFactor = 0.01f * mulFactor;
		String[] descr = attrs.getString(ItemTheme.attrIndexes[i]).split("\\ ", -1);
		width = (descr.length > 0 ? Integer.parseInt(descr[0]) : 0) * sizeFactor;
    	height = (descr.length > 1 ? Integer.parseInt(descr[1]) : 0) * sizeFactor;

    	descr = attrs.getString(ItemTheme.attrIndexes[i + 1]).split("\\ ", -1);
		scaleX = (descr.length > 0 ? Integer.parseInt(descr[0]) : 1) * sizeFactor;
    	scaleY = (descr.length > 1 ? Integer.parseInt(descr[1]) : 1) * sizeFactor;

    	descr = attrs.getString(ItemTheme.attrIndexes[i + 2]).split("\\ ", -1);
		cornerRadius = (descr.length > 0 ? Integer.parseInt(descr[0]) : 0) * sizeFactor;
    	borderWidth = (descr.length > 1 ? Integer.parseInt(descr[1]) : 0) * sizeFactor;
    	marginLeft = (descr.length > 2 ? Integer.parseInt(descr[2]) : 0) * sizeFactor;
    	marginTop = (descr.length > 3 ? Integer.parseInt(descr[3]) : 0) * sizeFactor;
    	// The fifth token loses its first character before Globals.parseHex; without it the border
    	// is opaque black.
    	borderColor = descr.length > 4 ? Globals.parseHex(descr[4].substring(1)) : 0xff000000;

    	descr = attrs.getString(ItemTheme.attrIndexes[i + 3]).split("\\ ", -1);
    	normalFilter = new ColorFilterStyle(sizeFactor, descr, 0);
    	// The focused filter reads tokens 3 onward of the same attribute; with three tokens or
    	// fewer it is the same object as normalFilter.
    	focusFilter = descr.length > 3 ? new ColorFilterStyle(sizeFactor, descr, 3) : normalFilter;

    	if (cornerRadius > 0) {
        	outline = new Path();
        	BitmapCache cache = BitmapCache.instance;
        	RectF dest = cache.srcRectF;
        	dest.set(0, 0, width, height);
        	outline.addRoundRect(dest, cornerRadius, cornerRadius, Path.Direction.CW);
    		roundedBitmap = Bitmap.createBitmap((int)width + 1, (int)height + 1, Bitmap.Config.ALPHA_8);
    		Canvas new_canvas = cache.scratchCanvas;	
			new_canvas.setBitmap(roundedBitmap);
			new_canvas.drawPath(outline, cache.antiAliasPaint);
			// Pointing the shared canvas back at the placeholder detaches roundedBitmap before
			// other code reuses the canvas.
			new_canvas.setBitmap(cache.placeholderBitmap);    		
    	} else if (borderWidth > 0) {
    		outline = new Path();
    		outline.addRect(0, 0, width, height, Path.Direction.CW);
    	}
	}

	public final float measureHeight() {
		float measuredHeight = 0;
    	if (width <= 0 || height <= 0) 
    		measuredHeight = 0;
    	else {
    		float shadowOffset = defaultStyle.offsetY > normalFilter.offsetY ? defaultStyle.offsetY : normalFilter.offsetY;
    		// With scaleY 1, height 40, marginTop 5, borderWidth 2 and a normal shadow offsetY of
    		// 3, this gives 51.
    		measuredHeight = borderWidth + (scaleY + height + marginTop)
    						+ (shadowOffset > 0 ? shadowOffset : 0);
    	}
    	return measuredHeight;
	}

	// common
	public float scaleX,
				 scaleY, 
				 width,
				 height,
				 marginLeft,
				 marginTop,
				 borderWidth,
				 cornerRadius;

	public ColorFilterStyle normalFilter,
							focusFilter;

	public Bitmap roundedBitmap;
	public Path outline;
	public int borderColor;
}
