/*
 * A sprite that draws one frame of a TiledBitmap centered on left and top. When flag bit 1 is set
 * it switches to the alternate frame, and bit 0x10 lets the fade change its alpha.
 */
package eu.bl.common.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TileSprite extends Sprite {
	float scale;
	int frame;
	int altFrame;
	TiledBitmap tiles;
	TiledBitmap altTiles;

	public TileSprite(TiledBitmap tiles, float left, float top, float scale, int frame, int altFrame) {
		this.left = left;
		this.top = top;
		this.scale = scale;
		// Both tile sets start as the same bitmap; only the frame differs until altTiles is
		// changed.
		this.tiles = this.altTiles = tiles;
		this.frame = frame;
		this.altFrame = altFrame;
	}

	@Override
	public final void draw(Canvas canvas, float fade, Paint paint) {
		TiledBitmap currentTiles = (flags & 1) == 0 ? tiles : altTiles;
		int currentFrame = (flags & 1) == 0 ? frame : altFrame;
		if (fade < 1.0f && (flags & 0x10) != 0) {
			paint.setAlpha((int) (255 * fade));
		}
		currentTiles.drawTileScaled(canvas, (int) left, (int) top,
									currentFrame, scale, paint);
		// The shared paint's alpha is set back to 255 so the next sprite using it draws opaque.
		if (fade < 1.0f && (flags & 0x10) != 0) {
			paint.setAlpha(0xff);
		}
	}

	@Override
	public final boolean contains(float x, float y) {
		// The hit box is centered on left and top to match drawTileScaled, which centers the tile
		// on its x and y.
		float w = tiles.scaledWidth * scale / 2;
		float h = tiles.scaledHeight * scale / 2;
		return (left - w) <= x && x <= (left + w)
				&& (top - h) <= y && y <= (top + h);
	}
}
