/*
 * Parses one '#'-separated colour token and two offset tokens into start, end and outline colours.
 * It also builds a vertical gradient over the font's top-to-bottom span when the second colour
 * differs from the first.
 */
package eu.bl.common.graphics;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import eu.bl.common.base.Globals;

public class GradientShadow {
	GradientShadow(float mulFactor, String[] descr, int i, boolean isFrame,
					  Paint.FontMetrics fontMetrics) {
		offsetX = descr.length > i + 1 ? Integer.parseInt(descr[i + 1]) * mulFactor : 0;
		offsetY =  descr.length > i + 2 ? Integer.parseInt(descr[i + 2]) * mulFactor : 0;

		String[] colorDescr = (descr.length > i ? descr[i] : "#ffffffff").split("\\#", -1);
		startColor = Globals.parseIntAt(colorDescr, 1, isFrame ? -1 : 0xFFFFFF);
		int new_end_color = Globals.parseIntAt(colorDescr, 2, startColor);
		endColor = Globals.parseIntAt(colorDescr, 3, startColor);
		outlineColor = Globals.parseIntAt(colorDescr, 4, isFrame ? 0xFF000000 : 0xFFFFFF);
		// 0xFFFFFF has zero alpha and suppresses the gradient. Once a gradient exists, startColor
		// becomes -1 (opaque white), while endColor keeps its fallback taken from the original
		// start colour.
		if (new_end_color != startColor && startColor != 0xFFFFFF) {
			gradient = new LinearGradient(0, fontMetrics.top, 0, fontMetrics.bottom, startColor, new_end_color, Shader.TileMode.MIRROR);
			startColor = -1;
		}
	}

	public int startColor,
			   endColor,
			   outlineColor;
	public Shader gradient;
	public float offsetX,
				 offsetY;
}
