package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Xfermode;

import java.nio.IntBuffer;

/**
 * Plain holder of the drawing state of one layer of BitmapCache.drawLayers; it has no behaviour of
 * its own. stampBitmap is drawn at each x,y pair of stampPositions.
 */
public class RenderState {

	public Xfermode xfermode;
	public Matrix shaderMatrix,
				  positionMatrix;
	public ColorMatrix colorMatrix;
	public NinePatch ninePatch;
	public int replicateMode,
			   imageResId,
			   maskResId,
			   positionY = -16384,
			   positionX = -16384,
			   tileModeX = 1,
			   tileModeY = 1,
			   color = 0xffffff,
			   tint = 0,
			   sourceDensity,
			   targetDensity;
	public float alpha = 1;
	public IntBuffer stampPositions;
	public int[] offsetIndices;
	public Bitmap bitmap;
	public Bitmap stampBitmap;
	public Rect bounds;
}
