/*
 * Save item with id 0 that keeps a star count per board, derives a score from those counts and
 * sends a changed score to GameSession. onUpdate decodes the board list from a string-array
 * resource into BoxInfo records with running offsets. readFrom merges saved counts, keeping the
 * higher value per board, then recomputes the score. writeTo and readFrom share one layout after
 * the base SaveItem data: a count followed by that many ints. boxCounts must be non-null before
 * readFrom or updateScore run.
 */
package unnamed;

import java.nio.ByteBuffer;
import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.TiledBitmap;

/**
 * パズルのボード情報と各ボードの星の数を保持する SaveItem 実装クラス.
 * @see BoxInfo
 * @see TiledBitmap
 */
public class PuzzleState extends SaveItem
{
	/**
	 * Indexed by star count; five stars earn 8 points. updateScore clamps each count to
	 * getMaxStars() before the lookup.
	 */
	public static final int[] SCORE_TABLE = {
		//Star# | 0 1 2 3 4 5 6 7 8  9 10 11 12
		        0, 2, 3, 4, 6, 8, 10, 13, 16, 19, 23, 27, 31
		        };

	public int flags, score;
	protected BoxInfo[] boxes;
	protected int[] boxCounts;	// 各ボードの星の数

	/**
	 * Tile count of the sprite set keyed by ViewIds.atlas_star_puzzle, or 1 when none is found.
	 */
	public final int getMaxStars() {
		TiledBitmap atlas = BitmapCache.getSpriteSet(ViewIds.atlas_star_puzzle);
		return(atlas != null ? atlas.tileCount : 1);
	}

	/**
	 * スコアを更新し、変化があればGameSessionに送る。
	 */
	protected final void updateScore(){
		score = 0;
		final int size = boxCounts.length;
		// Flag 0x4 selects table scoring: counts {3,0,5} give 4+0+8 = 12, while without the flag
		// the raw counts simply sum to 8.
		if((flags & 0x00000004) != 0) {
			final int star_max = getMaxStars();
			for(int i = 0; i < size; i++) {
				int star = boxCounts[i];
				if(star > 0){
					if(star > star_max){
						// The clamped count is written back, so writeTo later stores the capped
						// value.
						boxCounts[i] = (byte)star_max;
						star = star_max;
					}
					score += SCORE_TABLE[star];
				}
			}
		}
		else {
			for(int i = 0; i < size; i++) {
				final int star = boxCounts[i];
				if(star > 0)
					score += star;
			}
		}

		final GameSession session = GameSession.instance;

		// Difficulty comes from the state with id 2; a score is submitted only when it differs
		// from the session's stored one and debug mode is off.
		final int difficulty = SaveManager.instance.findState(2).difficulty;

		if(session.scores[difficulty].getScore() != score && !Globals.debugMode)
			GameSession.instance.submitScore(difficulty, score, 0);
	}

	/**
	 * コンストラクタ
	 */
	protected PuzzleState(){
		super(0);
	}

	/**
	 * ボード情報をリソースから読み込む。
	 */
	@Override final public void onUpdate() {{
			final String[] stringArray = BaseApplication.instance.getResources().getStringArray(ResourceAttrs.game_boxes);
			boxes = new BoxInfo[stringArray.length];
			int i = 0;
			// The offset i accumulates: boards with 3 and 5 values get offsets 0 and 3, and the
			// next board 8.
			for(int m = boxes.length, j = 0; j < m; ++j){
				final String str = stringArray[j];
				final byte[] data = Globals.decode(str).array();
				final BoxInfo box = new BoxInfo();
				box.index = j;
				// Text after the first '-', or the whole string when there is none, since indexOf
				// returns -1 and -1 + 1 is 0.
				box.name = str.substring(str.indexOf('-') + 1);
				box.firstValue = data[0];
				// Byte 0 is firstValue; the rest form low-byte-first 16-bit pairs, so bytes 0x34,
				// 0x12 give 0x1234 = 4660. With 6 bytes, (6-1)/2 = 2 values come from bytes 1 to 4
				// and byte 5 is ignored.
				final int[] values = new int[(data.length - 1) / 2];
				for(int k = 0, i2 = values.length; k < i2; k++)
					values[k] = (data[k * 2 + 2] & 0xFF) * 256 + (data[k * 2 + 1] & 0xFF);
				box.values = values;
				box.offset = i;
				i += values.length;
				boxes[j] = box;
			}
		}
	}

	@Override final public boolean writeTo(final ByteBuffer buffer) {
		if(super.writeTo(buffer)) {
			buffer.putInt(boxCounts.length);
			for(int i = 0, m = boxCounts.length; i < m; ++i)
				buffer.putInt(boxCounts[i]);
			return(true);
		}
		return(false);
	}

	@Override final public boolean readFrom(final ByteBuffer buffer) {
    	if(!super.readFrom(buffer))
    		return(false);

		int size = buffer.getInt();
		// A longer saved list is cut to the current board count; a shorter one leaves the
		// remaining boards unchanged.
		if(size > boxCounts.length)
			size = boxCounts.length;
    	for(int i = 0; i < size; ++i) {
    		final int stars = buffer.getInt();
    		if(stars > boxCounts[i])
    			boxCounts[i] = stars;			// 大きい値のみ採用する
    	}
    	updateScore();
    	return(true);
	}
}
