package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.nio.IntBuffer;

/**
 * Plain holder of drawing state; it has no behaviour of its own.
 * BitmapCache.drawLayers reads clipLeft/clipTop as the image and mask resource ids,
 * translateX/translateY as the source and target densities, cachedBitmapFlags as the replicate
 * mode, scaleX/scaleY as the tile modes, limitY/limitX as the x/y position, matrix/savedMatrix as
 * the shader and position matrices, pixels as the offset indices and cachedBitmap/pixelBuffer as
 * a stamp bitmap and its positions.
 */
public class RenderState {

	public Xfermode xfermode;
	public Matrix matrix,
				  savedMatrix;
	public ColorMatrix colorMatrix;
	public NinePatch ninePatch;
	public int cachedBitmapFlags,
			   clipLeft,
			   clipTop,
			   limitX = -16384,
			   limitY = -16384,
			   scaleX = 1,
			   scaleY = 1,
			   color = 0xffffff,
			   tint = 0,
			   translateX,
			   translateY;
	public float alpha = 1;
	public IntBuffer pixelBuffer;
	public int[] pixels;
	public Bitmap bitmap;
	public Bitmap cachedBitmap;
	public Rect bounds;
}
