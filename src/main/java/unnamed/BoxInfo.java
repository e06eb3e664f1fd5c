package unnamed;

/**
 * パズルゲームのボード情報を表した構造体クラス.
 */
public final class BoxInfo
{
	/**
	 * Board data decoded in PuzzleState.onUpdate.
	 */
	public int[] values;		//!<	ボード情報
	public int firstValue;		//!<	データ先頭の値
	public int index;			//!<	全体番号
	public int offset;			//!<	それまでのボードの値の総数
	public String name;			//!<	ボード名
}
