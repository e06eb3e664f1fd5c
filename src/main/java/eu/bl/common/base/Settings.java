/*
 * Keeps int-keyed long settings in a SparseLongArray, read once from the "settings" preference
 * through Globals.decode and rewritten in full through Globals.encode on each change. The
 * constructor publishes itself as instance, which getSetting and ensureInstance rely on.
 */
package eu.bl.common.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Settings
{
	protected SparseLongArray table = new SparseLongArray();
	protected ByteBuffer buffer = ByteBuffer.allocate(1024);
	
	public static Settings instance = null;
	
	public static void ensureInstance()
	{
		if (instance == null)
			new Settings();
	}
	
	public Settings()
	{
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
			
			String input;
			
			if ((input = prefs.getString("settings", null)) != null)
			{
				final ByteBuffer buffer = Globals.decode(input);
				
				// The stored form is an int count followed by int key and long value pairs. Any
				// failure while reading is swallowed, keeping the pairs read so far.
				for (int i = 0, len = buffer.getInt(); i < len; ++i)
					table.append(buffer.getInt(), buffer.getLong());
			}
		}
		catch (final Throwable t)
		{
			
		}
		
		instance = this;
	}
	
	public static long getSetting(int id, long defaultValue)
	{
		return instance != null ? instance.table.get(id, defaultValue) : defaultValue;
	}
	
	public final void putSetting(final int id, final long val)
	{
		// a missing key yields a default that can never equal val
		if (table.get(id, -val - 1) == val)
			return;
		
		table.put(id, val);
		
		((Buffer) buffer).clear();
		// Each rewrite takes 4 bytes for the count plus 12 per entry, so 1024 bytes hold up to 85
		// entries.
		buffer.putInt(table.size());
		
		for (int i = 0, len = table.size(); i < len; ++i)
		{
			buffer.putInt(table.keyAt(i));
			buffer.putLong(table.valueAt(i));
		}
		
		PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).edit().putString("settings", Globals.encode(buffer)).commit();
	}
}
