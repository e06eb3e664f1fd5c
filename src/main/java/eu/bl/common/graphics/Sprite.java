/*
 * A rectangular drawable item with a visibility switch, bit flags read by SpriteLayer and
 * TileSprite, and an optional soft-cached bitmap. The base draw does nothing, so subclasses supply
 * the drawing.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.lang.ref.SoftReference;

public class Sprite {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public boolean visible = true;
	int flags;
	int cacheState = -1;
	SoftReference cachedBitmap;

	public boolean contains(float x, float y) {
		return left <= x && x <= right
				&& top <= y && y <= bottom;
	}
	
	public final void setBounds(float l, float t, float r, float b) {
		left = l;
		right = r;
		top = t;
		bottom = b;
	}
	
	public void draw(Canvas canvas, float fade, Paint paint) {
	}

	public final void recycle() {
		if (cachedBitmap != null && cachedBitmap.get() != null) {
			((Bitmap)cachedBitmap.get()).recycle();
			cachedBitmap = null;
		}
		// Positive cache states drop to 0 and negative ones are kept.
		cacheState = cacheState > 0 ? 0 : cacheState;
	}
}
