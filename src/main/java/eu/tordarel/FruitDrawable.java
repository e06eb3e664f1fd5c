/*
 * Draws a background bitmap with fruit sprites and a curved caption on top, and drives its own
 * redraws through a Handler. Each triple in SPRITE_PARAMS gives one sprite's angle and position
 * factors, so 30 entries yield ten sprites. ICON_IDS is indexed by the same sprite index. start
 * sets startTime, and draw turns it into an easing that moves each sprite along its angle over one
 * second, then clears it. run and scheduleNext keep reposting this drawable to invalidate itself
 * and to blink a random sprite's eye. stop hands the bitmaps to soft references and cancels
 * pending callbacks.
 */
package eu.tordarel;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;

import eu.bl.common.base.Globals;
import eu.bl.common.graphics.BitmapCache;

import java.lang.ref.WeakReference;

public class FruitDrawable extends BitmapDrawable implements Runnable {
	protected static final int[] ICON_IDS = new int[]{2, 2, 3, 4, 5, 1, 7, 6, 7, 8};
	protected static final float[] SPRITE_PARAMS = new float[]{180f, 0.45f, -0.07f, 45f, 0.02f, 0.98f, 145f, -0.02f, -0.02f, 45f, -0.05f, 0.71f, -25f, 1.02f, 0.69f, 145f, -0.03f, 0.29f, 255f, 1.15f, 0.3f, 215f, 0.95f, -0.01f, -40f, 1f, 0.98f, 0f, 0.54f, 1.03f};

	long nextBlinkTime;
	WeakReference listener;
	boolean finishReported;
	Path textPath;
	float labelX, labelY;
	int currentIndex;
	String text, suffix;
	Paint textPaint;
	float textSize;
	FruitSprite[] sprites;
	boolean allLoaded;
	long startTime;
	Handler handler;

	public FruitDrawable() {
		super(Globals.app.getResources(), ((FruitApp) Globals.app).background);
		setGravity(Gravity.BOTTOM | Gravity.LEFT);
		FruitSkin skin = ((FruitSkin) Globals.app.skin);
		Paint spritePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		text = Globals.app.getResources().getString(R.string.fruit_piece_collapsed);
		// The caption splits at its last space: the head follows the arc, and the last word, in
		// suffix, is centered below it. With no space, suffix stays null and only the arc text is
		// drawn.
		int lastSpace = text.lastIndexOf(' ');
		if (lastSpace > -1) {
			suffix = text.substring(lastSpace + 1);
			text = text.substring(0, lastSpace);
		}
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setTypeface(Globals.app.gameFont.typeface);
		textSize = 70f * BitmapCache.scale;
		// Captions longer than 16 characters are drawn at 70% size.
		textPaint.setTextSize((text.length() <= 16) ? textSize : textSize * 0.7f);
		textPaint.setTextAlign(Paint.Align.CENTER);
		sprites = new FruitSprite[SPRITE_PARAMS.length / 3];
		allLoaded = true;
		// The matrix zeroes the color rows and keeps 0.4 of the source alpha, so shadow passes
		// paint a translucent black copy.
		ColorMatrixColorFilter shadowFilter = new ColorMatrixColorFilter(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0.4f, 0f});
		BlurMaskFilter shadowMaskFilter = new BlurMaskFilter(0.15f * skin.halfHeight, BlurMaskFilter.Blur.SOLID);
		// The paint and both filters are shared by every sprite, and each sprite switches them on
		// and off while building its bitmaps.
		for (int index = 0, numSprites = sprites.length; index < numSprites; index++) {
			sprites[index] = new FruitSprite(index, skin, spritePaint, shadowFilter, shadowMaskFilter);
			allLoaded &= sprites[index].isIdle();
		}
		startTime = 0;
		handler = new Handler();
	}

	public final void start() {
		startTime = SystemClock.uptimeMillis();
		finishReported = false;
		run();
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		Rect oldBounds = getBounds();
		boolean boundsChanged = (oldBounds.left != left) || (oldBounds.top != top) || (oldBounds.right != right) || (oldBounds.bottom != bottom);
		super.setBounds(left, top, right, bottom);
		// The arc and label position are computed only on the first call, so later bound changes
		// do not move them.
		if (textPath == null) {
			textPath = new Path();
			float centerY = ((top + bottom) / 2f) - (315f * BitmapCache.scale);
			float centerX = ((left + right) / 2f);
			float arcHalfWidth = 0.8f * BitmapCache.screenSize;
			float arcHeight = 1.5f * BitmapCache.screenSize;
			// A sweep of 180 degrees starting at 180 traces the upper half of an oval 1.6
			// screenSize wide and 1.5 tall. The oval's top lies 315 scaled pixels above the
			// vertical center, so the text curves over the top.
			textPath.addArc(new RectF(centerX - arcHalfWidth, centerY, centerX + arcHalfWidth, centerY + arcHeight), 180f, 180f);
			labelX = centerX;
			labelY = centerY + ((text.length() <= 16) ? (1.1f * textSize) : (1f * textSize));
		}
		updateSprites(boundsChanged);
	}

	public final void stop() {
		// Soft references let memory pressure reclaim the bitmaps while stopped; layout restores
		// or rebuilds them.
		for (int index = 0, numSprites = sprites.length; index < numSprites; index++) sprites[index].softenBitmaps();
		handler.removeCallbacks(this);
	}

	public final void updateSprites(boolean boundsChanged) {
		try {
			Rect bounds = getBounds();
			if ((bounds.width() > 0) && (bounds.height() > 0)) {
				for (int index = 0, numSprites = sprites.length; index < numSprites; index++) {
					// currentIndex records the sprite being laid out. If layout throws, the error
					// is swallowed and currentIndex stays at that sprite, so draw resumes from it
					// once no animation runs.
					currentIndex = index;
					sprites[index].layout(bounds, boundsChanged);
				}
			}
			currentIndex = -1;
		} catch (Throwable e) {
		}
		// A running animation restarts from now, since start resets startTime.
		if (startTime != 0) start();
	}

	@Override
	public void run() {
		invalidateSelf();
		long now = SystemClock.uptimeMillis();
		// Blink cycle: with nextBlinkTime at 0, highlights are cleared and a blink is set 2 to 4 s
		// ahead. When that time passes, one random sprite is highlighted and the time returns to
		// 0. While idle, the next run comes about 90 ms later and ends the blink.
		if (nextBlinkTime == 0) {
			for (int index = 0, numSprites = sprites.length; index < numSprites; index++) {
				sprites[index].highlighted = false;
			}
			nextBlinkTime = SystemClock.uptimeMillis() + 2000 + Globals.random.nextInt(2000);
		} else if (nextBlinkTime <= now) {
			sprites[Globals.random.nextInt(sprites.length)].highlighted = true;
			nextBlinkTime = 0;
		}
		scheduleNext(now);
	}

	public final void scheduleNext(long now) {
		handler.removeCallbacks(this);
		// Idle with a blink pending, the next run waits for the blink. Otherwise it comes every 20
		// ms while animating and every 90 ms while idle.
		if ((startTime == 0) && (nextBlinkTime != 0)) {
			handler.postAtTime(this, nextBlinkTime);
		} else {
			handler.postAtTime(this, now + ((startTime != 0) ? 20 : 90));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// Easing rises from 0 to 1 over the first 1000 ms after start, e.g. 250 ms gives 0.25.
		// Idle frames use 1.
		float easing = (startTime != 0) ? ((now - startTime) / 1000f) : 1f;
		if ((startTime != 0) && (!finishReported) && (listener != null) && (listener.get() != null)) {
			// finishReported guards onFinished so it fires once per start, on the first frame.
			finishReported = true;
			((FinishListener) listener.get()).onFinished();
		}
		// Past one second the animation ends: easing is clamped and startTime cleared, which also
		// switches scheduleNext to the idle rate.
		if (easing > 1f) {
			easing = 1f;
			startTime = 0;
		}
		// Background first, then sprites, then caption, so each layer paints over the earlier
		// ones.
		super.draw(canvas);
		// finish a layout pass that was interrupted earlier
		if ((currentIndex >= 0) && (startTime == 0)) {
			// This only runs while idle, so an interrupted layout never resumes mid-animation.
			try {
				Rect bounds = getBounds();
				if ((bounds.width() > 0) && (bounds.height() > 0)) {
					for (int index = currentIndex, numSprites = sprites.length; index < numSprites; index++) {
						currentIndex = index;
						sprites[index].layout(bounds, false);
					}
				}
				currentIndex = -1;
			} catch (Throwable e) {
			}
		}
		for (int index = 0, numSprites = sprites.length; index < numSprites; index++) sprites[index].draw(canvas, easing);
		if (textPath != null) {
			// Each string is drawn twice. First comes a stroked outline 15% of the text size wide,
			// in the darker color with a drop shadow. Then the fill is drawn on top in the lighter
			// color, and clearing the shadow first keeps it off the fill.
			textPaint.setStrokeWidth(0.15f * textSize);
			textPaint.setShadowLayer(0.1f * textSize, 0.05f * textSize, 0.05f * textSize, 0xc0000000);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setColor(0xff6e97bd);
			canvas.drawTextOnPath(text, textPath, 0f, 0f, textPaint);
			if (suffix != null) canvas.drawText(suffix, labelX, labelY, textPaint);
			textPaint.setShadowLayer(0, 0, 0, 0);
			textPaint.setColor(0xffc2dff8);
			textPaint.setStyle(Paint.Style.FILL);
			canvas.drawTextOnPath(text, textPath, 0f, 0f, textPaint);
			if (suffix != null) canvas.drawText(suffix, labelX, labelY, textPaint);
		}
	}
}
