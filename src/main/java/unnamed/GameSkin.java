package unnamed;

/**
 * Sizes and texts of the game screen, held by BaseApplication.skin; a game's own skin sets them
 * when it is built.
 */
public class GameSkin
{
	/** Half size of the big (2×2 and menu) tile. */
	public int halfWidth, halfHeight;

	/** Texts shown over the board after a multi-group bonus and at a new bomb. */
	public String titleText, subtitleText;
}
