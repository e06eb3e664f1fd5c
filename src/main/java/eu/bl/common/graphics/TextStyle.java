/*
 * Builds a font style from five consecutive theme attributes: typeface and size, two placements,
 * offsets and padding with title and subtitle frames, and description and glyph frames. Sizes are
 * percentages of the stretch factor. The metrics come from BitmapCache's shared anti-alias paint,
 * which is left set to this typeface and size.
 */
package eu.bl.common.graphics;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;

import eu.bl.common.base.BaseApplication;

public class TextStyle {

	TextStyle(float stretchFactor, TypedArray attrs, int i) {

		float sizeFactor = 0.01f * stretchFactor;
		String[] descr = attrs.getString(ItemTheme.attrIndexes[i]).split("\\ ", -1);
		float fontFactor = resolveFont(descr.length > 0 ? descr[0] : "");
		// resolveFont must run first because it sets typeface, and its line-spacing factor also
		// scales the size: stretch factor 200, size token 20 and factor 1.1 give 44 pixels.
		fontSize = (descr.length > 1 ? Integer.parseInt(descr[1]) : 100) * sizeFactor * fontFactor;
    	spacing = (descr.length > 2 ? Integer.parseInt(descr[2]) : 0) * fontSize * 0.01f;
		Paint paint = BitmapCache.instance.antiAliasPaint;
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		fontMetrics = paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full glyph height, to which twice the
		// spacing is added.
		lineHeight = fontMetrics.descent - fontMetrics.ascent + 2 * spacing;
		primaryOffset = new TextPlacement(sizeFactor, attrs, i + 1, 0);
		secondaryOffset = new TextPlacement(sizeFactor, attrs, i + 1, 1);

		// Tokens 1 and 2 are the style's own offsets; titleFrame parses them too, so its offsets
		// are zeroed. Tokens from 4 onward, when present, describe a separate subtitle frame.
		descr = attrs.getString(ItemTheme.attrIndexes[i + 3]).split("\\ ", -1);
		offsetX = (descr.length > 1 ? Integer.parseInt(descr[1]) : 0) * sizeFactor;
		offsetY = (descr.length > 2 ? Integer.parseInt(descr[2]) : 0) * sizeFactor;
		paddingBottom = (descr.length > 3 ? Integer.parseInt(descr[3]) : 0) * sizeFactor;

		titleFrame = new GradientShadow(sizeFactor, descr, 0, true, fontMetrics);
		titleFrame.offsetY = 0;
		titleFrame.offsetX = 0;

		subtitleFrame = descr.length > 4 ? new GradientShadow(sizeFactor, descr, 4, true, fontMetrics) : titleFrame;
		descr = attrs.getString(ItemTheme.attrIndexes[i + 4]).split("\\ ", -1);
		descFrame = descr.length > 0 ? new GradientShadow(sizeFactor, descr, 0, false, fontMetrics) : titleFrame;
		glyphFrame = descr.length > 3 ? new GradientShadow(sizeFactor, descr, 3, false, fontMetrics) : descFrame;

    	// totalHeight starts from the largest frame offsetY, never below 0, and then adds bottom -
    	// descent + ascent.
    	totalHeight = 0;
        totalHeight = totalHeight >= titleFrame.offsetY ? totalHeight : titleFrame.offsetY;
        totalHeight = totalHeight >= subtitleFrame.offsetY ? totalHeight : subtitleFrame.offsetY;
        totalHeight = totalHeight >= descFrame.offsetY ? totalHeight : descFrame.offsetY;
        totalHeight = totalHeight >= glyphFrame.offsetY ? totalHeight : glyphFrame.offsetY;
        totalHeight += fontMetrics.bottom - fontMetrics.descent + fontMetrics.ascent;
	}

	private float resolveFont(String font) {
    	float  lineSpacing;
    	FontRenderer source = null;
    	// An unknown name, or a font without a typeface, falls back to Typeface.DEFAULT with
    	// factor 1.
    	if (font.contentEquals("game"))
    		source =  BaseApplication.instance.gameFont;
    	if (font.contentEquals("desc"))
    		source =  BaseApplication.instance.descFont;
    	if (font.contentEquals("glyph"))
    		source =  BaseApplication.instance.glyphFont;
    	if (font.contentEquals("logo"))
    		source =  BaseApplication.instance.logoFont;

    	if (source == null || source.typeface == null) {
    		typeface = Typeface.DEFAULT;
    		lineSpacing = 1.0f;
    	} else {
    		typeface = source.typeface;
    		lineSpacing = source.lineSpacing;
    	}
    	return lineSpacing;
    }

	public TextPlacement primaryOffset,
						 secondaryOffset;
	public float fontSize,
		  		 lineHeight,
				 offsetX,
				 offsetY,
				 spacing,
				 totalHeight,
				 paddingBottom;
	public Paint.FontMetrics fontMetrics;
	public Typeface typeface;
	public GradientShadow titleFrame,
						  subtitleFrame,
						  descFrame,
						  glyphFrame;
}
