/*
 * Builds a lighting colour filter, a colour and x/y shadow offsets from one '#'-separated token
 * and the two tokens after it.
 */
package eu.bl.common.graphics;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;

import eu.bl.common.base.Globals;

public class ColorFilterStyle {
	
	ColorFilterStyle() {
		color = 0xff000000;
	}
	
	ColorFilterStyle(float factor, String descr[], int i) {
		// A token such as "#a#b#c" splits with an empty first part, so multiply, add and colour
		// sit at parts 1 to 3.
		String[] colorDescr = (descr.length > i ? descr[i] : "").split("\\#", -1);
		int mul = Globals.parseIntAt(colorDescr, 1, -1);
   		int add = Globals.parseIntAt(colorDescr, 2, 0);
		color = Globals.parseIntAt(colorDescr, 3, 0xff000000);
		filter = mul != -1 || add != 0 ? new LightingColorFilter(mul, add) : null;
		offsetX = descr.length > i + 1 ? Integer.parseInt(descr[i + 1]) * factor : 0;
		offsetY =  descr.length > i + 2 ? Integer.parseInt(descr[i + 2]) * factor : 0;
	}

	public ColorFilter filter;
	public float offsetX,
				 offsetY;
	public int color;
}
