package eu.tordarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.graphics.BitmapCache;

import unnamed.SaveManager;

/**
 * Vertical bar that fills from the bottom, eases toward target values and can flash a newly added
 * part.
 */
public class FruitProgress extends View
{
	protected int width;
	protected int height;
	protected int progress;
	protected int baseProgress;
	protected int displayProgress;
	public int upSpeed;
	public int downSpeed;
	public int upTarget;
	public int downTarget;
	protected int maxProgress;
	protected int flashTime;
	protected Bitmap bitmap;
	protected Paint paint;
	protected float offsetX;
	protected float offsetY;
	public boolean dirty;
	protected boolean flashing;

	public FruitProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (!isInEditMode())
		{
			// load progress bitmap
			FruitSkin skinConfig = (FruitSkin)
			                       BaseApplication.instance.skin;

			// Width is the margin left on one side of the board: screen 1080 and board 960 give
			// 60.
			width = (BitmapCache.screenSize - skinConfig.boardWidth) / 2;
			height = skinConfig.boardHeight;

			// The time bar loads real artwork only in state 5; elsewhere it gets the placeholder
			// bitmap.
			if (!(getId() == R.id.progress_time && SaveManager.instance.currentStateId
			      != 5))
			{
				// determine appropriate form
				int stateId = SaveManager.instance.currentStateId;
				int hardcore = ((FruitGame)
				                SaveManager.instance.currentState).hardcore;
				// Index 0 selects the hardcore score art and 1 the easy art; state 3 always uses
				// the easy art.
				int index = stateId != 3 && hardcore != 0 ? 0 : 1;

				index = getId() == R.id.progress_score ?
				        // use score bar
				        index != 0 ? R.drawable.progress_easy_score :
				        R.drawable.progress_pinda_score :
				        // use time bar
				        R.drawable.progress_pinda;

				bitmap = BitmapCache.instance.decodeResource(
				             index,
				             2,
				             false);

				// center bitmap in desired rectangle
				offsetX = (width - bitmap.getWidth()) / 2.0f;
				offsetY = (height - bitmap.getHeight()) / 2.0f;
			}
			else
			{
				// use the placeholder bitmap
				bitmap = BitmapCache.instance.placeholderBitmap;
			}

			// initialize progress
			paint = new Paint();
			maxProgress = 100;
			progress = 0;
			baseProgress = 0;
			displayProgress = 0;
			flashing = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (isInEditMode())
		{
			setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		}
		else
		{
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Called per frame; moves progress by the current speeds, then eases the displayed value or
	 * flashes the added part.
	 */
	public final void animate(FruitView parent)
	{
		if (downSpeed != 0)
		{
			// Stepping only while more than one step away avoids overshooting; the last step snaps
			// to the target.
			if (progress > downTarget + downSpeed)
			{
				// animate progress bar backwards
				progress -= downSpeed;
			}
			else
			{
				// target downTarget reached
				progress = downTarget;
			}

			baseProgress = progress;
			displayProgress = progress;

			downSpeed = progress > downTarget ? downSpeed : 0;
			dirty = true;
		}

		if (upSpeed != 0)
		{
			if (progress < upTarget - upSpeed)
			{
				// animate progress bar forwards
				progress += upSpeed;
			}
			else
			{
				// target upTarget reached
				progress = upTarget;
			}

			baseProgress = progress;
			displayProgress = progress;

			upSpeed = progress < upTarget ? upSpeed : 0;
			dirty = true;
		}

		if (displayProgress > progress)
		{
			// move displayed progress down towards progress
			int speed = maxProgress / 50;

			displayProgress -= speed;

			if (displayProgress <= progress)
			{
				// stop at the current progress
				baseProgress = progress;
				displayProgress = progress;
			}

			dirty = true;
		}
		else
		{
			if (displayProgress != progress)
			{
				int currentTime = parent.currentTime;

				// determine current opacity as 0 to 30 to 0 progression
				int opacity = currentTime % 60;
				opacity = opacity > 30 ? 60 - opacity : opacity;
				paint.setAlpha(255 * opacity / 30);

				if (opacity >= 29)
				{
					// reset displayed progress to base progress
					displayProgress = baseProgress;
				}

				// Flashing ends 30 frames after flashTime, or at a peak once flashTime has passed
				// or flashing was requested.
				if (flashTime + 30 < currentTime || (opacity >= 29 && (flashTime <
				                                     currentTime || flashing)))
				{
					// flashing has finished
					displayProgress = progress;
					baseProgress = progress;
					flashing = false;
				}

				// force redraw per frame
				dirty = false;
				invalidate();
				return;
			}
		}

		if (dirty)
		{
			// update immediately
			invalidate();
		}

		// reset dirty flag
		dirty = false;
		flashing = false;
	}

	public final void startFlashing()
	{
		flashing = true;
	}

	public final void setTargetProgress(FruitView parent, int newProgress,
	                                    int mode)
	{
		dirty = true;

		// A new value in the direction of a running animation only moves its target; mode 2 always
		// sets the value directly.
		if (downSpeed > 0 && newProgress < progress && mode != 2)
		{
			// update target of the running decrease
			downTarget = newProgress;
		}
		else if (upSpeed > 0 && newProgress > progress && mode != 2)
		{
			// update target of the running increase
			upTarget = newProgress;
		}
		else
		{
			downSpeed = 0;
			upSpeed = 0;

			// set current target to provided progress
			if (newProgress > maxProgress)
			{
				newProgress = maxProgress;
			}

			if (mode == 2)
			{
				// overwrite current progress
				progress = newProgress;
				baseProgress = newProgress;
				displayProgress = newProgress;

				downSpeed = 0;
			}
			else
			{
				// keep base progress for flash animation
				if (mode == 1)
				{
					baseProgress = progress;
					// Mode 1 keeps the old value as base and schedules the flash 150 frames ahead.
					flashTime = parent.currentTime + 150;
				}

				// gradually change progress
				progress = newProgress;
			}
		}
	}

	public final void setSmoothProgress(int newProgress)
	{
		// reset base and display progress after immediate change
		baseProgress = progress;
		displayProgress = progress;

		// set both downSpeed and upSpeed for smooth transition
		upSpeed = downSpeed = 2 * maxProgress / 60;

		if (newProgress >= progress)
		{
			// deactivate downSpeed for increased progress
			upTarget = newProgress;
			downSpeed = 0;
		}
		else
		{
			// deactivate upSpeed for reduced progress
			downTarget = newProgress;
			upSpeed = 0;
		}
	}

	public final void setMaxProgress(int newMaxProgress)
	{
		// map current progress to new scale and reset speeds
		int mapped = (maxProgress / 2 + progress * newMaxProgress) /
		             maxProgress;

		progress = mapped;
		baseProgress = mapped;
		displayProgress = mapped;

		maxProgress = newMaxProgress;

		downSpeed = 0;
		upSpeed = 0;
		dirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isInEditMode())
		{
			super.onDraw(canvas);
		}
		else
		{
			// calculate clip metrics
			float bitmapHeight = bitmap.getHeight();
			float bottom = bitmapHeight + offsetY;
			// Pixels per unit; a 200 px bitmap with max 100 gives 2 px, so progress 25 clips 50 px
			// above the bottom.
			float step = bitmapHeight / maxProgress;
			float clipTop = bottom - step * displayProgress;
			float progressTop = bottom - step * progress;

			if (displayProgress != 0)
			{
				// draw base part at full opacity
				canvas.save();
				canvas.clipRect(0, clipTop, width, height);
				canvas.drawBitmap(bitmap, offsetX, offsetY, null);
				canvas.restore();
			}

			// The part between the shown and actual value is drawn with the flashing alpha.
			if (displayProgress < progress)
			{
				// draw added part at reduced opacity
				canvas.save();
				canvas.clipRect(0, progressTop, width, clipTop);
				canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
				canvas.restore();
			}

			super.onDraw(canvas);
		}
	}
}
