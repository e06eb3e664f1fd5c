/*
 * Groups sprites into a background, a free list and three numbered slots, each holding a primary
 * and an alternate sprite. drawAll, recycleAll and setFlags walk them in the same order:
 * background, list, then slot by slot with primary before alternate. Bit 1 of a slot sprite's
 * flags marks the selected slot, which the touch methods set and clear. Bits 0x10 and 0x20 survive
 * selection changes.
 */
package eu.bl.common.graphics;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

@SuppressLint("WrongCall")
public class SpriteLayer {
	public Sprite secondarySprite;
	public Sprite tertiarySprite;
	public Sprite secondaryAltSprite;
	public Sprite tertiaryAltSprite;
	public Sprite primarySprite;
	public Sprite primaryAltSprite;
	public Sprite backgroundSprite;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	public ArrayList sprites = new ArrayList();

	public final Sprite getPrimarySlot(int i) {
		switch (i) {
		case 0:
			return primarySprite;
		case 1:
			return secondarySprite;
		case 2:
			return tertiarySprite;
		}
		return null;
	}

	public final Sprite getAltSlot(int i) {
		switch (i) {
		case 0:
			return primaryAltSprite;
		case 1:
			return secondaryAltSprite;
		case 2:
			return tertiaryAltSprite;
		}
		return null;
	}

	/**
	 * The background draws whenever fade is positive. The other sprites draw only if fade exceeds
	 * 1 and receive fade minus 1; for example, 1.5 draws the background at 1.5 and the rest at
	 * 0.5.
	 */
	public final void drawAll(Canvas canvas, float fade) {
		if (fade <= 0) {
			return;
		}
		Sprite sprite;
		if (backgroundSprite != null && backgroundSprite.visible) {
			backgroundSprite.draw(canvas, fade, paint);
		}
		fade -= 1;
		if (fade <= 0) {
			return;
		}
		for (int i = 0, l = sprites.size(); i < l; i++) {
			sprite = (Sprite) sprites.get(i);
			if (sprite.visible) {
				sprite.draw(canvas, fade, paint);
			}
		}
		// Later draws land on top, so each slot's alternate covers its primary and slot 2 covers
		// slot 0.
		for (int i = 0; i < 3; i++) {
			Sprite primary = getPrimarySlot(i);
			if (primary != null && primary.visible) {
				primary.draw(canvas, fade, paint);
			}
			Sprite alt = getAltSlot(i);
			if (alt != null && alt.visible) {
				alt.draw(canvas, fade, paint);
			}
		}
	}

	public final void recycleAll() {
		if (backgroundSprite != null) {
			backgroundSprite.recycle();
		}
		for (int i = 0, l = sprites.size(); i < l; i++) {
			((Sprite) sprites.get(i)).recycle();
		}
		for (int i = 0; i < 3; i++) {
			Sprite primary = getPrimarySlot(i);
			if (primary != null) {
				primary.recycle();
			}
			Sprite alt = getAltSlot(i);
			if (alt != null) {
				alt.recycle();
			}
		}
	}

	/**
	 * Returns true when the selection changes. For example, if slot 0 was selected and slot 2 is
	 * now hit, the result is true. If the same slot is hit again, or nothing is hit and nothing
	 * was selected, the result is false.
	 */
	public final boolean touchSelect(int x, int y) {
		int lastHit = -1;
		for (int i = 0; i < 3; ++i) {
			Sprite primary = getPrimarySlot(i);
			Sprite alt = getAltSlot(i);
			if ((primary != null && (primary.flags & 1) != 0)
					|| (alt != null && (alt.flags & 1) != 0)) {
				lastHit = i;
				break;
			} 
		}
		// Clears every selection bit before marking the new hit, so at most one slot ends up
		// selected.
		clearFlags();
		for (int i = 0; i < 3; ++i) {
			Sprite primary = getPrimarySlot(i);
			Sprite alt = getAltSlot(i);
			if ((primary != null && primary.visible && primary.contains(x, y)) 
				|| (alt != null && alt.visible && alt.contains(x, y))) {
				updateFlags(i, 1);
				return lastHit != i;
			}
		}
		return lastHit != -1 ? true : false;
	}

	/**
	 * Also clears the selection bits and does not set them again, so the layer is left with
	 * nothing selected.
	 */
	public final int findHitIndex(int x, int y) {
		clearFlags();
		for (int i = 0; i < 3; ++i) {
			Sprite primary = getPrimarySlot(i);
			Sprite alt = getAltSlot(i);
			if ((primary != null && primary.visible && primary.contains(x, y)) 
				|| (alt != null && alt.visible && alt.contains(x, y))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces the whole flag value, including bits 0x10 and 0x20, unlike updateFlags and
	 * clearFlags.
	 */
	public final void setFlags(int bgMask, int spriteMask) {
		if (backgroundSprite != null) {
			backgroundSprite.flags = bgMask;
		}
		for (int i = 0, l = sprites.size(); i < l; i++) {
			((Sprite) sprites.get(i)).flags = spriteMask;
		}
		for (int i = 0; i < 3; i++) {
			Sprite primary = getPrimarySlot(i);
			if (primary != null) {
				primary.flags = spriteMask;
			}
			Sprite alt = getAltSlot(i);
			if (alt != null) {
				alt.flags = spriteMask;
			}
		}
	}

	public final void updateFlags(int i, int spriteMask) {
		Sprite primary = getPrimarySlot(i);
		if (primary != null) {
			// Keeps only bits 0x10 and 0x20 and then adds the new mask.
			primary.flags = ((primary.flags & (0x10 | 0x20)) | spriteMask);
		}
		Sprite alt = getAltSlot(i);
		if (alt != null) {
			alt.flags = ((alt.flags & (0x10 | 0x20)) | spriteMask);
		}
	}

	/**
	 * Only the slot sprites are changed; the background and the list keep their flags.
	 */
	public final void clearFlags() {
		for (int i = 0; i < 3; i++) {
			Sprite primary = getPrimarySlot(i);
			if (primary != null) {
				primary.flags = primary.flags & (0x10 | 0x20);
			}
			Sprite alt = getAltSlot(i);
			if (alt != null) {
				alt.flags = alt.flags & (0x10 | 0x20);
			}
		}
	}

}
