/*
 * Holds one leaderboard's label, best score, raw value and timestamp, stored as a 20-byte record
 * whose last int is written as 0 and skipped on read.
 */
package unnamed;

import java.nio.ByteBuffer;

public class SocialScore {
	
	protected String label;
	protected long timestamp;
	public boolean hasScore;
	protected int index;
	protected int rawValue = 0;
	protected int score = 0;

	protected SocialScore(final int index, CharSequence label, long timestamp) {
		super();
		this.timestamp = timestamp;
		// Set for every entry, so even an unset score of 0 counts as a best to beat.
		hasScore = true;
		this.index = index;
		this.label = label.toString();
	}
	
	public final void write(ByteBuffer buffer) {
		buffer.putInt(score);
		buffer.putInt(rawValue);
		buffer.putLong(timestamp);
		buffer.putInt(0);
	}
	
	public final void read(ByteBuffer buffer) {
		score = buffer.getInt();
		rawValue = buffer.getInt();
		timestamp = buffer.getLong();
		buffer.getInt();
	}
	
	public final int getScore() {
		return score;
	}

}
