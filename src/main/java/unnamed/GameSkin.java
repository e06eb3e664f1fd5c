package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import eu.bl.common.graphics.Glyph;
import eu.bl.common.graphics.SpriteLayer;

/**
 * Sizes, art and dialogs of the game screen, held by BaseApplication.prefs; a game's own skin
 * sets them when it is built.
 */
public class GameSkin
{
	/** Board tiles: layer offsets of a normal tile and of the big (2×2 and menu) tile. */
	public int[] cellOffsets, offsets;
	/** Bomb glow: 18 frames, their alpha and one colour per fruit. */
	public Glyph[] glowFrames, glowRimFrames;
	public int[] glowAlpha, iconColors;
	/** Half size of the big tile. */
	public int halfWidth, halfHeight;

	/** Lock overlay of a tile: its bitmap, shape, place in the tile and drag tints. */
	public Bitmap highlightBitmap;
	public Glyph highlightShape;
	public int highlightX, highlightY;
	public Matrix highlightMatrix;
	public ColorFilter[] highlightFilters;
	public Paint alphaPaint;

	/** Hint arrow: tail, body and head, the tail placed at the offset from the tile centre. */
	public Bitmap tickBitmap, crossBitmap, pinBitmap;
	public int pinOffsetX, pinOffsetY;

	/** Texts shown over the board after a multi-group bonus and at a new bomb. */
	public String titleText, subtitleText;

	/** The continue, time-bonus and game-over dialogs. */
	public SpriteLayer mainDialog, timeDialog, scoreDialog;
}
