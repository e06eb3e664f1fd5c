/*
 * Loads a typeface from the app's assets and keeps a reusable bounds rect and a line-spacing value
 * for text drawing. applyPaint copies the typeface and the given style settings onto a caller's
 * Paint. drawWrappedText is static and uses only the Paint it is given, breaking text into lines
 * that fit between left and right.
 */
package eu.bl.common.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import eu.bl.common.base.BaseApplication;

public class FontRenderer {
	public Typeface typeface;
	public Rect bounds;
	public float lineSpacing;
	public FontRenderer(String fontName, float lineSpacing) {
		typeface = Typeface.createFromAsset(BaseApplication.instance.getAssets(), fontName);
		bounds = new Rect();
		this.lineSpacing = lineSpacing;
	}
	
	public final void applyPaint(Paint paint, float textSize, float strokeWidth, int color, Paint.Style style, Shader shader) {
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(style);
		paint.setShader(shader);
	}
	
	public static void drawWrappedText(Canvas canvas, String text, 
									   int start, int end, 
									   float left, float right, float y, float spacing,
									   Paint paint) {
		// A start of zero or less begins at the first character, and a negative end means the
		// whole string.
		if (start <= 0) {
			start = 0;
		}
		if (end < 0) {
			end = text.length();
		}
		if (start < end) {
			// Text fits inside the box after a spacing margin on each side, and each line is one
			// text size plus both margins tall; for example, size 20 and spacing 2 give 24.
			float wrapWidth = right - left - spacing * 2;
			float lineHeight = paint.getTextSize() + 2f * spacing;
			float xPos;
			Paint.Align align = paint.getTextAlign();
			if (align == Paint.Align.CENTER) {
				xPos = (left + right) / 2;
			} else if (align == Paint.Align.RIGHT) {
				xPos = right - spacing;
			} else {
				xPos = left + spacing;
			}
			while (true) {
				int idx = start + paint.breakText(text, start, end, true, wrapWidth, null);
				// If breakText fits no character, one is taken anyway so the loop always advances.
				if (idx == start) {
					idx++;
				}
				// A newline inside the fitted range ends the line there; otherwise, unless the
				// text ends within the range, the line is cut after the last space at or before
				// idx.
				int lastbreak = text.indexOf('\n', start); 
				if (lastbreak >= start && lastbreak <= idx) {
					idx = lastbreak+1;
				} else if (idx != end) {
					lastbreak = text.lastIndexOf(' ', idx); 
					if (lastbreak >= start) {
						idx = lastbreak+1;
					}
				}
				int adjIdx = idx;
				// Trailing spaces, tabs and newlines are not drawn, but idx still skips past them
				// for the next line.
				while (adjIdx > start && " \t\n".indexOf(text.charAt(adjIdx-1)) != -1) {
					adjIdx--;
				}
				float offset = 0;
				while (start < adjIdx) {
					int c;
					// Leading blanks become a horizontal offset instead of glyphs: a space adds
					// half the text size and a tab adds a full one.
					if ((c = " \t".indexOf(text.charAt(start))) != -1) {
						offset += paint.getTextSize() * 0.5f * (c + 1);
					} else {
						break;
					}
					start++;
				}
				// The baseline sits one line height below y, so the first line's text lies inside
				// the box.
				canvas.drawText(text, start, adjIdx, xPos + offset, lineHeight + y, paint);
				y = y + lineHeight;
				if (idx == end) {
					break;
				} else {
					start = idx;
				}
			}
		}
	}
}
