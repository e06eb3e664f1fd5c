/*
 * Draws one fruit sprite at a given angle and at a fraction of the drawable's bounds, with its
 * face and eye pre-rendered into cropped bitmaps. layout places the sprite and either reuses
 * cached bitmaps or calls buildBitmap and buildEye. Each build draws the tiles twice: first at 1/8
 * scale to measure the painted area, then at full size into a bitmap cropped to it. prepareCanvas
 * rotates and scales, and drawFace or drawEye paints. draw offsets both bitmaps along the angle by
 * the easing. The Paint and filters come from the owner and the canvas, matrix and rects from
 * BitmapCache, so each build must leave them reset.
 */
package eu.tordarel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.TileSet;

import java.lang.ref.SoftReference;

/**
 * One rotated fruit sprite. Its face and eye bitmaps are cached and trimmed, and can be
 * downgraded to soft references while stopped.
 */
public class FruitSprite extends Sprite {
	public boolean highlighted;
	protected float baseX, baseY, angle, xFactor, yFactor, sinAngle, cosAngle;
	protected int index;
	protected Bitmap bitmap, eyeBitmap;
	protected SoftReference bitmapRef, eyeRef;
	protected float offsetX, offsetY, eyeOffsetX, eyeOffsetY;
	protected Paint paint;
	protected ColorFilter colorFilter;
	protected MaskFilter maskFilter;

	FruitSprite(int id, FruitSkin skin, Paint paintObject, ColorFilter filter, MaskFilter mask) {
		super(0, 0, skin, null);
		paint = paintObject;
		colorFilter = filter;
		maskFilter = mask;
		index = id;
		// One triple per sprite: angle in degrees, then x and y as fractions of the bounds. For
		// example, sprite 1 has angle 45, x 0.02 and y 0.98.
		angle = FruitDrawable.SPRITE_PARAMS[index * 3];
		xFactor = FruitDrawable.SPRITE_PARAMS[index * 3 + 1];
		yFactor = FruitDrawable.SPRITE_PARAMS[index * 3 + 2];
		sinAngle = (float) Math.sin(angle * Math.PI / 180f);
		cosAngle = (float) Math.cos(angle * Math.PI / 180f);
		int iconIndex = FruitDrawable.ICON_IDS[index];
		setType(0x380 | iconIndex);
	}

	final boolean isIdle() {
		// True unless icon >> 3 is 1 or 2; sprite 6 is always true.
		int state = (icon >> 3);
		return ((state != 1) && (state != 2)) || (index == 6);
	}

	public final void draw(Canvas canvas, float easing) {
		// speed gives a head start, capped at 1: with speed 1 and easing 0.7, the sprite is
		// already at rest.
		float eased = easing + speed * 0.4f;
		if (eased > 1f) eased = 1f;
		// At rest each sprite sits halfWidth from its base point along its angle. 0 degrees moves
		// it up and 180 down, since y subtracts the cosine.
		float drawX = baseX + sinAngle * eased * skin.halfWidth;
		float drawY = baseY - cosAngle * eased * skin.halfWidth;
		Bitmap bmp = null;
		if ((bitmap != null)) bmp = bitmap;
		else if ((bitmapRef != null)) bmp = (Bitmap) bitmapRef.get();
		// The filtering paint is used only while the sprite moves; at rest a null paint draws it
		// unfiltered.
		if (bmp != null) canvas.drawBitmap(bmp, drawX + offsetX, drawY + offsetY, (eased != 1f) ? paint : null);
		Bitmap eye = null;
		if ((eyeBitmap != null)) eye = eyeBitmap;
		else if ((eyeRef != null)) eye = (Bitmap) eyeRef.get();
		// Skipping the eye of a highlighted sprite is how the owner's blink shows.
		if ((eye != null) && (!highlighted))
			canvas.drawBitmap(eye, drawX + eyeOffsetX, drawY + eyeOffsetY, (eased != 1f) ? paint : null);
	}

	public final void layout(Rect bounds, boolean boundsChanged) {
		baseX = (xFactor * bounds.width());
		baseY = (yFactor * bounds.height());
		// The strong bitmap comes first, then whatever the soft reference still holds. A cleared
		// reference forces a rebuild.
		Bitmap oldBitmap = ((bitmap == null) && (bitmapRef != null)) ? (Bitmap) bitmapRef.get() : bitmap;
		if ((boundsChanged) || (oldBitmap == null)) buildBitmap(bounds);
		else bitmap = oldBitmap;
		// Clearing the soft reference leaves the strong field as the only holder until
		// softenBitmaps runs again.
		bitmapRef = null;
		Bitmap oldEye = ((eyeBitmap == null) && (eyeRef != null)) ? (Bitmap) eyeRef.get() : eyeBitmap;
		if ((boundsChanged) || (oldEye == null)) buildEye(bounds);
		else eyeBitmap = oldEye;
		eyeRef = null;
	}

	public final void softenBitmaps() {
		if (bitmap != null) {
			bitmapRef = new SoftReference(bitmap);
			bitmap = null;
		}
		if (eyeBitmap != null) {
			eyeRef = new SoftReference(eyeBitmap);
			eyeBitmap = null;
		}
	}

	public final void buildBitmap(Rect bounds) {
		float cellHalfWidth = skin.halfWidth;
		float cellHalfHeight = skin.halfHeight;
		// The extents add the absolute sine and cosine projections of the skin's half sizes. The
		// 1.45 factor widens them beyond the 1.3 scale that prepareCanvas draws at.
		float boundingHalfHeight = ((cosAngle * cellHalfHeight > 0f) ? (cosAngle * cellHalfHeight) : -(cosAngle * cellHalfHeight)) + ((sinAngle * cellHalfWidth > 0) ? (sinAngle * cellHalfWidth) : -(sinAngle * cellHalfWidth));
		boundingHalfHeight *= 1.45f;
		float boundingHalfWidth = ((sinAngle * cellHalfHeight > 0) ? (sinAngle * cellHalfHeight) : -(sinAngle * cellHalfHeight)) + ((cosAngle * cellHalfWidth > 0) ? (cosAngle * cellHalfWidth) : -(cosAngle * cellHalfWidth));
		boundingHalfWidth *= 1.45f;
		// draw at 1/8 scale first to find the visible area
		int bitmapWidth = (int) (boundingHalfWidth / 4f + 0.5f);
		int bitmapHeight = (int) (boundingHalfHeight / 4f + 0.5f);
		if (bitmapWidth <= 0) bitmapWidth = 1;
		if (bitmapHeight <= 0) bitmapHeight = 1;
		Bitmap scratch = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = BitmapCache.instance.scratchCanvas;
		canvas.setBitmap(scratch);
		// The shadow pass goes first, then the face with its icons over it, both centered by
		// translating by the half extents.
		prepareCanvas(canvas, boundingHalfWidth, boundingHalfHeight, true, 0.125f);
		drawFace(canvas, paint, false);
		prepareCanvas(canvas, boundingHalfWidth, boundingHalfHeight, false, 0.125f);
		drawFace(canvas, paint, true);
		paint.setColorFilter(null);
		canvas.setMatrix(null);
		// The shared canvas is pointed at the placeholder before scratch is recycled, so it never
		// holds a recycled bitmap.
		canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
		offsetX = -boundingHalfWidth;
		offsetY = -boundingHalfHeight;
		Rect source = BitmapCache.instance.srcRect;
		source.setEmpty();
		// trimBitmap fills source, and the code below treats its sides as insets from each edge in
		// 1/8-scale pixels.
		BitmapCache.trimBitmap(scratch, source, 0);
		scratch.recycle();
		// Bounds at 1/8 round outward: right 1081 becomes (1081 + 7) / 8 = 136.
		BitmapCache.instance.dstRect.set(bounds.left / 8, bounds.top / 8, (bounds.right + 7) / 8, (bounds.bottom + 7) / 8);
		// The sprite's resting top-left corner (easing 1) is passed at 1/8 scale, which ties the
		// crop to where the sprite ends up within the bounds.
		BitmapCache.clipRectToBounds(bitmapWidth, bitmapHeight, ((offsetX + computeX(bounds, 1f)) / 8f), ((offsetY + computeY(bounds, 1f)) / 8f), BitmapCache.instance.dstRect, source);
		// Scaled by 8, the insets become pixels. Example: bitmapWidth 25 with insets 2 and 3 gives
		// 16 and 24, a 200 - 40 = 160 px bitmap, and offsetX -100 + 16 = -84.
		source.left <<= 3;
		source.right <<= 3;
		source.top <<= 3;
		source.bottom <<= 3;
		offsetX += source.left;
		offsetY += source.top;
		int trimmedWidth = (bitmapWidth << 3) - (source.left + source.right);
		int trimmedHeight = (bitmapHeight << 3) - (source.top + source.bottom);
		// Each side is at least 8 px, the span of one 1/8-scale pixel.
		if (trimmedWidth <= 8) trimmedWidth = 8;
		if (trimmedHeight <= 8) trimmedHeight = 8;
		scratch = Bitmap.createBitmap(trimmedWidth, trimmedHeight, Bitmap.Config.ARGB_8888);
		// Density 0 means no density, so the bitmap is drawn at its pixel size without scaling.
		scratch.setDensity(0);
		canvas.setBitmap(scratch);
		// Translating by the negated offsets puts the sprite's center at that point of the cropped
		// bitmap. draw undoes this by adding offsetX and offsetY.
		prepareCanvas(canvas, -offsetX, -offsetY, true, 1f);
		drawFace(canvas, paint, false);
		prepareCanvas(canvas, -offsetX, -offsetY, false, 1f);
		drawFace(canvas, paint, true);
		// Clearing the color filter, after a last pass that also dropped the mask filter, leaves
		// the shared paint plain for draw and for other sprites.
		paint.setColorFilter(null);
		canvas.setMatrix(null);
		canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
		bitmap = scratch;
	}

	public final void buildEye(Rect bounds) {
		float cellHalfWidth = skin.halfWidth;
		float cellHalfHeight = skin.halfHeight;
		float boundingHalfHeight = ((cosAngle * cellHalfHeight > 0) ? (cosAngle * cellHalfHeight) : -(cosAngle * cellHalfHeight)) + ((sinAngle * cellHalfWidth > 0) ? (sinAngle * cellHalfWidth) : -(sinAngle * cellHalfWidth));
		// The eye uses 1.3, the drawing scale itself, has no shadow pass, and passes 1 instead of
		// 0 to trimBitmap.
		boundingHalfHeight *= 1.3f;
		float boundingHalfWidth = ((sinAngle * cellHalfHeight > 0) ? (sinAngle * cellHalfHeight) : -(sinAngle * cellHalfHeight)) + ((cosAngle * cellHalfWidth > 0) ? (cosAngle * cellHalfWidth) : -(cosAngle * cellHalfWidth));
		boundingHalfWidth *= 1.3f;
		int bitmapWidth = (int) (boundingHalfWidth / 4f + 0.5f);
		int bitmapHeight = (int) (boundingHalfHeight / 4f + 0.5f);
		if (bitmapWidth <= 0) bitmapWidth = 1;
		if (bitmapHeight <= 0) bitmapHeight = 1;
		Bitmap scratch = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = BitmapCache.instance.scratchCanvas;
		canvas.setBitmap(scratch);
		prepareCanvas(canvas, boundingHalfWidth, boundingHalfHeight, false, 0.125f);
		drawEye(canvas, paint);
		canvas.setMatrix(null);
		canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
		eyeOffsetX = -boundingHalfWidth;
		eyeOffsetY = -boundingHalfHeight;
		Rect source = BitmapCache.instance.srcRect;
		source.setEmpty();
		BitmapCache.trimBitmap(scratch, source, 1);
		scratch.recycle();
		// Like the face, the eye bitmap is clipped against the bounds reduced to 1/8.
		BitmapCache.instance.dstRect.set(bounds.left / 8, bounds.top / 8, (bounds.right + 7) / 8, (bounds.bottom + 7) / 8);
		BitmapCache.clipRectToBounds(bitmapWidth, bitmapHeight, ((eyeOffsetX + computeX(bounds, 1f)) / 8f), ((eyeOffsetY + computeY(bounds, 1f)) / 8f), BitmapCache.instance.dstRect, source);
		source.left <<= 3;
		source.right <<= 3;
		source.top <<= 3;
		source.bottom <<= 3;
		eyeOffsetX += source.left;
		eyeOffsetY += source.top;
		int trimmedWidth = (bitmapWidth << 3) - (source.left + source.right);
		int trimmedHeight = (bitmapHeight << 3) - (source.top + source.bottom);
		if (trimmedWidth <= 8) trimmedWidth = 8;
		if (trimmedHeight <= 8) trimmedHeight = 8;
		scratch = Bitmap.createBitmap(trimmedWidth, trimmedHeight, Bitmap.Config.ARGB_8888);
		scratch.setDensity(0);
		canvas.setBitmap(scratch);
		prepareCanvas(canvas, -eyeOffsetX, -eyeOffsetY, false, 1f);
		drawEye(canvas, paint);
		canvas.setMatrix(null);
		canvas.setBitmap(BitmapCache.instance.placeholderBitmap);
		eyeBitmap = scratch;
	}

	public final float computeX(Rect bounds, float easing) {
		// The position at a given easing, without the speed head start; easing 1 gives the resting
		// spot used for cropping.
		return bounds.width() * xFactor + easing * sinAngle * skin.halfWidth;
	}

	public final float computeY(Rect bounds, float easing) {
		return bounds.height() * yFactor - easing * cosAngle * skin.halfWidth;
	}

	public final void prepareCanvas(Canvas canvas, float offsetX, float offsetY, boolean isShadow, float scale) {
		Matrix matrix = BitmapCache.instance.scratchMatrix;
		// The matrix scales, then rotates about the origin, then translates. Offsets are given at
		// full scale and multiplied by scale, so 0.125 shrinks them along with the drawing.
		matrix.setScale(1.3f * scale, 1.3f * scale);
		matrix.postRotate(angle);
		if (isShadow) {
			paint.setColorFilter(colorFilter);
			paint.setMaskFilter(maskFilter);
			// The shift is applied after rotation, so the shadow falls 0.1 halfHeight right and
			// down on screen at any angle.
			offsetX += (0.1f * skin.halfHeight);
			offsetY += (0.1f * skin.halfHeight);
		} else {
			paint.setColorFilter(null);
			paint.setMaskFilter(null);
		}
		matrix.postTranslate(offsetX * scale, offsetY * scale);
		canvas.setMatrix(matrix);
	}

	public final void drawFace(Canvas canvas, Paint paint, boolean withText) {
		TileSet tileSet = BitmapCache.instance.rowCells[1];
		int[] offsets = skin.initialMetrics;
		// The low four bits of flags pick the base tile's frame, plus the tint and metrics pair
		// used below.
		int flagIndex = flags & 15;
		// halfHeight is used for x and halfWidth for y; tiles are drawn in the skin's own axes
		// before the rotation.
		int originX = -skin.halfHeight;
		int originY = -skin.halfWidth;
		tileSet.tiles[0].drawTilePaint(canvas, originX + offsets[0], originY, flagIndex, paint);
		// Wobble values fold back past 5: 7 becomes 3 and 10 becomes 0. Below 4, the frame is the
		// folded value on tile 4 + value + 1; from 4 on, it is the folded value - 4 on tile 4.
		int wobbleXIndex = (wobbleX < 6) ? wobbleX : (10 - wobbleX);
		tileSet.tiles[4 + (wobbleXIndex < 4 ? flagIndex + 1 : 0)].drawTilePaint(canvas, originX + offsets[1], originY + offsets[3], (wobbleXIndex < 4) ? wobbleXIndex : (wobbleXIndex - 4), paint);
		// The Y wobble uses the same tiles at other frames: below 4 it adds 4, otherwise it
		// subtracts 2, so 5 gives frame 3 on tile 4.
		int wobbleYIndex = (wobbleY < 6) ? wobbleY : (10 - wobbleY);
		tileSet.tiles[4 + (wobbleYIndex < 4 ? flagIndex + 1 : 0)].drawTilePaint(canvas, originX + offsets[2], originY + offsets[3], (wobbleYIndex < 4) ? (wobbleYIndex + 4) : (wobbleYIndex - 2), paint);
		if (withText) {
			int offsetIndex = flagIndex * 2;
			// Each value has an x,y pair at initialMetrics[8 + 2 * value], which serves as the
			// origin for the icon tiles.
			int textOriginX = originX + offsets[8 + offsetIndex];
			int textOriginY = originY + offsets[9 + offsetIndex];
			paint.setColorFilter(skin.tintPaints[flagIndex].getColorFilter());
			tileSet.tiles[2].drawTilePaint(canvas, textOriginX + offsets[4], textOriginY + offsets[5], icon & 7, paint);
			// The low three bits of icon pick tile 2's frame, and the bits above pick tile 3's.
			tileSet.tiles[3].drawTilePaint(canvas, textOriginX + offsets[6], textOriginY + offsets[7], icon >> 3, paint);
			paint.setColorFilter(null);
		}
	}

	public final void drawEye(Canvas canvas, Paint paint) {
		TileSet tileSet = BitmapCache.instance.rowCells[1];
		int[] offsets = skin.initialMetrics;
		int offsetIndex = (flags & 15) * 2;
		// The eye uses the same per-value pair as the face's icon tiles, so both line up in the
		// skin's axes.
		tileSet.tiles[1].drawTilePaint(canvas, offsets[8 + offsetIndex] - skin.halfHeight, offsets[9 + offsetIndex] - skin.halfWidth, 0, paint);
	}
}
