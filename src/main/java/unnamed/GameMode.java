/*
 * Save item whose id doubles as its level and which carries a difficulty; DIFFICULTY_KEYS holds
 * key names at indexes 1 to 3, null elsewhere.
 */
package unnamed;

public class GameMode extends SaveItem
{
	public static final String[] DIFFICULTY_KEYS = { null,
		"rating_difficulty",
		"puzzle_difficulty",
		"zen_difficulty",
		null, null, null};

	public int difficulty;
	public final int getLevel() {
		return itemId;
	}
	public GameMode(int id, int difficulty){
		super(id);
		this.difficulty = difficulty;
	}

    public void reset(){
    }
}
