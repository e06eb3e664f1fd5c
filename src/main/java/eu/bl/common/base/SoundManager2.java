package eu.bl.common.base;

import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.SparseArray;

/**
 * Plays short sounds through a SoundPool of up to four streams on the music stream, mapping caller
 * ids to the ids that SoundPool.load returns. Playback is gated by enabled, which stays false
 * until loadPreference reads "sound_sound" (default true).
 */
public class SoundManager2
{
	protected boolean enabled = false;
	
	protected String soundKey = "sound_sound";
	protected SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	protected SparseArray soundIds = new SparseArray(4);
	
	public final void release()
	{
		pool.release();
		// After release the pool and map are null, so no other method may be called.
		pool = null;
		soundIds = null;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}

	public final boolean isMusicEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean("sound_music", true);
	}
	
	public final void loadPreference()
	{
		enabled = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean(soundKey, true);
	}
	
	public final void loadSound(int id, int resource)
	{
		// SoundPool loads asynchronously, so a sound may not play until decoding finishes.
		int res = pool.load(BaseApplication.instance, resource, 1);
		
		soundIds.put(id, res);
	}
	
	public final int playSound(int id)
	{
		// Returns 0 when disabled or the id was never loaded, otherwise SoundPool's stream id.
		if (!enabled)
			return 0;
		
		Integer sid = (Integer)soundIds.get(id);
		
		return sid != null ? pool.play(sid, 1, 1, 0, 0, 1) : 0;
	}
	
	public final int playSoundAt(int id, float volume, int priority)
	{
		if (!enabled)
			return 0;
		
		Integer sid = (Integer)soundIds.get(id);
		
		return sid != null ? pool.play(sid, volume, volume, priority, 0, 1) : 0;
	}
	
	public final int playSoundFull(int id, float volume, int priority, int looping, float rate)
	{
		if (!enabled)
			return 0;
		
		Integer sid = (Integer)soundIds.get(id);
		
		return sid != null ? pool.play(sid, volume, volume, priority, looping, rate) : 0;
	}
}
