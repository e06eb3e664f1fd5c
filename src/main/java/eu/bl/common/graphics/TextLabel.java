/*
 * Draws a string with FontRenderer.drawWrappedText between left and right at top, first as an
 * optional outline pass and then as a fill pass with an optional shader. Afterwards the shared
 * paint's colour, alignment and shader are reset for the next user.
 */
package eu.bl.common.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class TextLabel extends Sprite {

	public TextLabel(FontRenderer font, Paint.Align align, String text, float x1, float x2, float y,
					 float fontSize, float outlineSize) {
		setBounds(x1, y, x2, y);
		this.font = font;
		this.align = align;
		this.text = text;
		startIndex = -1;
		endIndex = -1;
		textSize = fontSize;
		// outlineSize is relative: size 40 and outlineSize 0.05 give a 2-pixel stroke.
		strokeWidth = textSize * outlineSize;
		// -1 is opaque white for both colours until setColors or copyFrom runs; setColors ignores
		// z.
		strokeColor = -1;
		fillColor = -1;
	}

	public final void setColors(int z, int fill, int stroke, Shader gradient) {
		shader = gradient;
		fillColor = fill;
		strokeColor = stroke;
	}

	public final void copyFrom(TextLabel label) {
		shader = label.shader;
		fillColor = label.fillColor;
		strokeColor = label.strokeColor;
	}

	@Override
	public final void draw(Canvas canvas, float opacity, Paint paint) {
		Shader shader = this.shader;
		int new_fill_color = fillColor;
		int new_stroke_color = strokeColor;
		// Below full opacity the colours' alpha is scaled, and the paint applies it to the shader too.
		if (opacity < 1.0f) {
			// The unsigned shift keeps alpha positive: 0x80FF0000 at opacity 0.5 becomes
			// 0x40FF0000.
			new_fill_color = ((int) ((fillColor >>> 24) * opacity) << 24) | (fillColor & 0xffffff);
			new_stroke_color = ((int) ((strokeColor >>> 24) * opacity) << 24) | (strokeColor & 0xffffff);
		}
		paint.setTypeface(font.typeface);
		paint.setTextSize(textSize);
		if (align != null)
			paint.setTextAlign(align);
		// The stroke is drawn first so that the fill pass covers its inner half; the shader
		// applies only to the fill.
		if (strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(new_stroke_color);
			paint.setStrokeWidth(strokeWidth);
			FontRenderer.drawWrappedText(canvas, text, endIndex, startIndex, left, right, top, strokeWidth, paint);
		}
		paint.setColor(new_fill_color);
		if (shader != null)
			paint.setShader(shader);
		paint.setStyle(Paint.Style.FILL);
		FontRenderer.drawWrappedText(canvas, text, endIndex, startIndex, left, right, top, strokeWidth, paint);
		paint.setColor(-1);
		if (align != null)
			paint.setTextAlign(Paint.Align.LEFT);
		if (shader != null)
			paint.setShader(null);
	}

	public String text;
	public int startIndex,
			   endIndex,
			   fillColor,
			   strokeColor;
	public Paint.Align align;
	public FontRenderer font;
	public float textSize,
		  		 strokeWidth;
	public Shader shader;
}
