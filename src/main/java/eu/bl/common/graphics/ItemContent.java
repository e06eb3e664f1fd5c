/*
 * Plain field holder grouping a particle style, a bitmap and a text string.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;

public class ItemContent {

	ParticleStyle style;
	
	Bitmap bitmap;
	
	String text;
}
