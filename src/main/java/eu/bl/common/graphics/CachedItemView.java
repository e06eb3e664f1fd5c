/*
 * Draws a glyph scaled to a fixed width, keeping a softly referenced bitmap copy so later draws
 * blit it instead of redrawing the glyph. Height follows the glyph's height-to-advance ratio. Bits
 * of the inherited flags choose whether opacity below 1 fades the paint's alpha, shrinks the image
 * about its centre, or both.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.lang.ref.SoftReference;

public class CachedItemView extends Sprite {

	public CachedItemView(Glyph frame, float x, float y, float width) {
		source = frame;
		left = x;
		this.width = width;
		right = left + this.width;
		top = y;
		height = this.width * this.source.height / this.source.advance;
		bottom = top + height;
		cacheState = 0;
	}

	@Override
	public final void draw(Canvas canvas, float opacity, Paint paint) {
		// The copy is made by drawing this view at 0,0 into a new bitmap; cacheState is 1 during
		// that call, so the inner call skips this block, and opacity 4 forces the full-size path.
		// A reference cleared by the garbage collector leads to a new copy.
		if (cacheState == 0 && (cachedBitmap == null || cachedBitmap.get() == null)) {		
			cacheState++;
			float oldX = left,
				  oldY = top;
			// If creating or drawing the bitmap throws, cacheState stays 1 and caching is never
			// tried again; the finally block restores the position either way.
			try {
				Bitmap new_bitmap = Bitmap.createBitmap((int)(width + 1), (int)(height + 1), Bitmap.Config.ARGB_8888);
				Canvas new_canvas = BitmapCache.instance.scratchCanvas;	
				new_canvas.setBitmap(new_bitmap);
				top = 0;
				left = 0;
				draw(new_canvas, 4, paint);
				new_canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
				cachedBitmap = new SoftReference<>(new_bitmap);
				cacheState = 0;
			} catch (Throwable err) {		
				// only try caching once
			} finally {
				left = oldX;
				top = oldY;
			}
		}	
		Bitmap bitmap = null;
		if (cachedBitmap != null)
			bitmap = (Bitmap) cachedBitmap.get();
		// The shader is needed only when the glyph is drawn directly, because the cached bitmap
		// already holds its result.
		if (source.shader != null && bitmap == null)
			paint.setShader(source.shader);
		if (opacity < 1.0f && (flags & 0x10) != 0) 
			paint.setAlpha((int)(opacity * 255.0f));
		if (opacity >= 1.0f || (flags & 0x20) == 0) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, left, top, paint);
			} else {
				source.drawScaled(canvas, left, top, width, paint);
			}
		} else {
			// Flag 0x20 shrinks the image about its centre: opacity 0.5 and width 100 give an
			// inset of 25 and a drawn width of 50.
			float opacity_delta = (1.0f - opacity) * 0.5f;
			if (bitmap != null) {
				Rect dest_rect = BitmapCache.instance.srcRect;
				dest_rect.left = (int)(left + opacity_delta * width + 0.5f);
				dest_rect.top = (int)(top + opacity_delta * height + 0.5f);
				dest_rect.right = dest_rect.left + (int)(opacity * width + 0.5f);
				dest_rect.bottom = dest_rect.top + (int)(opacity * height + 0.5f);
				canvas.drawBitmap(bitmap, null, dest_rect, paint);
			} else {
				source.drawScaled(canvas, left + opacity_delta * width, top + opacity_delta * height, opacity * width, paint);
			}
		}
		if (opacity < 1.0f && (flags & 0x10) != 0) 
			paint.setAlpha(255);
		if (source.shader != null && bitmap == null)
			paint.setShader(null);
	}
	
	Glyph source;
	float width,
		  height;
}
