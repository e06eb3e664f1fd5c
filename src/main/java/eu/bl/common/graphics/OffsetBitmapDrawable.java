/*
 * Draws its bitmap at the bounds plus a fixed offset minus the canvas's current translation; with
 * an unscaled canvas matrix the bitmap lands at the same device position whatever translation is
 * active.
 */
package eu.bl.common.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import eu.bl.common.base.BaseApplication;

public class OffsetBitmapDrawable extends BitmapDrawable {

	protected int offsetX;
	protected int offsetY;
	protected float[] matrixValues;
	protected Matrix matrix;
	
	public OffsetBitmapDrawable(Bitmap bitmap, int offsetX, int offsetY) {
		super(BaseApplication.instance.getResources(), bitmap);
		
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Matrix and value array are allocated once here, so draw does not allocate on each frame.
		matrix = new Matrix();
		matrixValues = new float[9];
	}
	
	@Override
	public void draw(Canvas c) {
		Bitmap bitmap = getBitmap();
		if (bitmap == null) return;
		
		c.getMatrix(matrix);
		matrix.getValues(matrixValues);
		
		Rect rect = getBounds();
		c.drawBitmap(bitmap,
			rect.left + offsetX - matrixValues[Matrix.MTRANS_X],
			rect.top + offsetY - matrixValues[Matrix.MTRANS_Y],
			getPaint());
	}
}
