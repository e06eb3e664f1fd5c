/*
 * Keeps one expiry time as the save item with id 512, found through SaveManager by obtain. isValid
 * compares it with the current clock and, once it has passed, zeroes it and saves. Serialization
 * appends the expiry as an 8-byte millisecond long after the base SaveItem data, and readFrom
 * reads it back in the same order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

/**
 * ゲームデータの期限切れが分かるSaveItem実装.
 * @see SaveManager
 */
public class ExpiringBuffer extends SaveItem
{
	public GregorianCalendar calendar;	//!< 有効期限

	/**
	 * シングルトンインスタンスの取得
	 * @return シングルトンインスタンス
	 */
	public static ExpiringBuffer obtain() {
		return(((ExpiringBuffer) SaveManager.instance.findItem(512)));
	}

	/**
	 * コンストラクタ
	 */
	public ExpiringBuffer(){
		super(512);
		calendar = new GregorianCalendar();
		// Starting at epoch 0 makes isValid report false until a later expiry is set.
		calendar.setTimeInMillis(0);
	}

	/**
	 * データが有効か判定する.
	 * 有効期限が切れていたら、期限をクリアしてセーブする。
	 * @return true なら、データが有効期限内である
	 */
	public final boolean isValid(){
		// Strictly greater: an expiry equal to the current millisecond already counts as expired.
		final boolean valid = calendar.getTimeInMillis() > System.currentTimeMillis();
		if(!valid){
			calendar.setTimeInMillis(0);
			onExpired();
		}
		return(valid);
	}

	/**
	 * 期限切れ時の処理. セーブを行う。
	 */
	protected final void onExpired(){
		SaveManager.save();
		final GameSession session = GameSession.instance;

	}

	@Override public final boolean writeTo(final ByteBuffer buffer) {
		boolean ret = super.writeTo(buffer);
		if(ret == false)
			return(false);

		// Written only after the base data succeeded, so the long always follows the base fields,
		// matching the read in readFrom.
		buffer.putLong(calendar.getTimeInMillis());
		return(true);
	}

	@Override public final boolean readFrom(final ByteBuffer buffer) {
		boolean ret;
    	ret = super.readFrom(buffer);
    	if(ret == false)
    		return(false);

		calendar.setTimeInMillis(buffer.getLong());
    	return(true);
	}
}
