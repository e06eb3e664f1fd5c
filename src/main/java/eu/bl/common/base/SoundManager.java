package eu.bl.common.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.SparseArray;

/**
 * Sound manager singleton.
 * Also resolves sound names.
 * <br/><br/>
 * 
 */
public class SoundManager implements MediaPlayer.OnCompletionListener {
	/**
	 * Attribute used to detect translucent activities.
	 */
	private static final int[] translucentAttr = new int[] { android.R.attr.windowIsTranslucent };
	/**
	 * Singleton instance.
	 */
	private static SoundManager instance = null;
	protected static SoundManager2 soundPool;
	/**
	 * Music player, initially null.
	 */
	protected static MediaPlayer musicPlayer = null;
	/**
	 * Music player's current ID.
	 * Used to keep from replaying music on orientation change, etc.
	 */
	protected static int musicId = 0;
	/**
	 * Pending music ID.
	 */
	protected static int pendingMusicRes = 0;
	/**
	 * FQ name of the activity which last started music.
	 */
	protected static String lastActivity = null;
	/**
	 * Sound player, initially null.
	 */
	protected static MediaPlayer sfxPlayer = null;
	/**
	 * Sound player's current ID.
	 */
	protected static int sfxId = 0;
	/**
	 * Sound id map.
	 */
	protected static SparseArray soundIds;

	/**
	 * Prevent external instantiation.
	 */
	private SoundManager() {
	}

	/**
	 * Create the singleton and its resources once.
	 */
	public static void init() {
		// This runs only once; later calls keep the existing map and sound pool.
		if (instance == null) {
			instance = new SoundManager();
			(BaseApplication.instance.modules).add(instance);
			soundIds = new SparseArray();
			soundPool = new SoundManager2();
			soundPool.loadPreference();
		}
	}

	/**
	 * Register sound.
	 * 
	 * @param event
	 *            event ID
	 * @param res
	 *            resource ID for the event
	 */
	public static void registerSound(int event, int res) {
		soundIds.put(event, res);
	}

	/**
	 * Start the music of the given activity.
	 * 
	 * @param a
	 *            the activity
	 */
	public static void onActivityStart(Activity a) {
		if (a != null) {
			if (a instanceof BaseActivity) {
				startMusicFor(a, ((BaseActivity) a).musicRes);
			} else {
				startMusicFor(a, -1);
			}
		}
	}

	/**
	 * Store the music for the activity and play it, unless the activity is translucent.
	 * 
	 * @param a
	 *            the activity
	 * @param res
	 *            resource ID to store
	 */
	public static void startMusicFor(Activity a, int res) {
		// check for single transparent activity
		boolean transparent = false;

		try {
			TypedArray ta = a.obtainStyledAttributes(translucentAttr);
			// Failures while reading the attribute count as not translucent.
			transparent = ta.getBoolean(0, false);
			ta.recycle();
		} catch (Exception e) {
			;
		}

		// Translucent activities leave the current music and its owner in place.
		if (!transparent) {
			lastActivity = a.getClass().getName();
			pendingMusicRes = res;
			playMusic();
		}
	}

	/**
	 * Play a sound on the sfx player, restarting it if the same sound is already loaded.
	 * 
	 * @param res
	 *            resource ID of sound, 0 plays nothing
	 * @param duckMusic
	 *            if true, lower the music volume while the sound plays
	 * @param sfxChannel
	 *            whether sound is allowed
	 * @param musicChannel
	 *            whether music is allowed
	 */
	private static void playSound(int res, boolean duckMusic, boolean sfxChannel, boolean musicChannel) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
		sfxChannel &= prefs.getBoolean("sound_sound", true);
		musicChannel &= prefs.getBoolean("sound_music", true);

		if ((sfxChannel || musicChannel) && res != 0) {
			// A new or different sound is loaded; the same sound is stopped and prepared again so
			// it restarts from the beginning.
			if (sfxPlayer == null || sfxId != res) {
				sfxPlayer = SoundManager.preparePlayer(sfxPlayer, res);
			} else {
				try {
					sfxPlayer.stop();
					sfxPlayer.prepare();
				} catch (Exception e) {
					;
				}
			}

			// sfxId is set even when preparing failed, so the next call retries because sfxPlayer
			// is null.
			sfxId = res;

			if (sfxPlayer != null) {
				sfxPlayer.start();
				sfxPlayer.setOnCompletionListener(instance);

				if (musicPlayer != null && duckMusic) {
					// duck music while the sound plays
					musicPlayer.setVolume(0.1f, 0.1f);
				}
			}
		}
	}

	/**
	 * Release both players if the activity started the music, or if none did.
	 * 
	 * @param a
	 *            activity being stopped
	 */
	public static void onActivityStop(Activity a) {
		// Only the activity that started the music, or a stop while no owner is set, releases the
		// players; this keeps a newer activity's music playing.
		if (lastActivity == null || lastActivity.equals(a.getClass().getName())) {
			lastActivity = null;

			if (musicPlayer != null) {
				try {
					musicPlayer.release();
				} catch (Throwable e) {
					;
				}

				musicPlayer = null;
			}

			if (sfxPlayer != null) {
				try {
					sfxPlayer.release();
				} catch (Throwable e) {
					;
				}

				sfxPlayer = null;
			}
		}
	}

	/**
	 * Play music; pause and seek 0 if not enabled.
	 */
	public static void playMusic() {
		if (lastActivity != null) {
			if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean("sound_music", true)) {
				// The player is only rebuilt when the track changes or was released, so a restart
				// does not replay the music from the beginning.
				if (musicId != pendingMusicRes || musicPlayer == null) {
					musicPlayer = SoundManager.preparePlayer(musicPlayer, musicId = pendingMusicRes);
					if (musicPlayer != null) {
						musicPlayer.setLooping(true);
						// reduced volume if a sound is currently playing
						float newVolume = sfxPlayer != null && sfxPlayer.isPlaying() ? 0.1f : 1f;
						musicPlayer.setVolume(newVolume, newVolume);
					}
				}

				if (musicPlayer != null) {
					musicPlayer.start();
				}
			} else if (musicPlayer != null) {
				musicPlayer.pause();
				musicPlayer.seekTo(0);
			}
		}
	}

	/**
	 * Pause music.
	 */
	public static void pauseMusic() {
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
	}

	/**
	 * Get media player for sound.
	 * 
	 * @param player
	 *            player to reset - may be null
	 * @param sid
	 *            resource ID, or negative registered sound ID
	 * @return MediaPlayer instance, or null
	 */
	protected static MediaPlayer preparePlayer(MediaPlayer player, int sid) {
		MediaPlayer soundPlayer = player == null ? new MediaPlayer() : player;

		if (player == null) {
			soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			soundPlayer.reset();
		}

		// registered sounds
		if (sid < 0) {
			Object ev = soundIds.get(sid);

			if (ev instanceof Uri) {
				try {
					soundPlayer.setDataSource(BaseApplication.instance, (Uri) ev);
					soundPlayer.prepare();
					return soundPlayer;
				} catch (Throwable t) {
					soundPlayer.release();
					return null;
				}
			}

			if (ev instanceof Number) {
				sid = ((Number) ev).intValue();
			}
		}

		// use resource
		try {
			// A value of 0 or below after the lookup opens nothing, and the player is released.
			AssetFileDescriptor afd = sid > 0 ? BaseApplication.instance.getResources().openRawResourceFd(sid) : null;

			if (afd != null) {
				soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor is closed after setDataSource, before prepare.
				afd.close();
				soundPlayer.prepare();
				return soundPlayer;
			}
		} catch (Throwable t) {
			;
		}

		// On failure the given player is released too, so a caller must not use the old reference
		// afterwards.
		soundPlayer.release();
		return null;
	}

	/**
	 * Restore music volume and release the sound player.
	 * 
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	public void onCompletion(MediaPlayer mplayer) {
		if (musicPlayer != null) {
			musicPlayer.setVolume(1, 1);
		}

		if (sfxPlayer != null) {
			// The sfx player is freed after every sound, so the next sound always builds a new
			// one.
			sfxPlayer.release();
			sfxPlayer = null;
		}
	}

	/**
	 * Play music again and reload the sound pool's preference.
	 */
	public static void restartMusic() {
		playMusic();

		if (soundPool != null) {
			soundPool.loadPreference();
		}
	}

	/**
	 * Resolve sound id and start playing.
	 * 
	 * @param event
	 *            event ID
	 * @return 0 on failure
	 */
	public static int resolveSound(int event) {
		if (soundPool != null) {
			// Any nonzero id from the sound pool takes priority over the registered sounds.
			int tid = soundPool.playSound(event);

			if (tid != 0) {
				return tid;
			}
		}

		Object value = soundIds.get(event);

		if (value instanceof Number) {
			// Only a numeric entry plays, on the sfx channel without ducking, and it returns the
			// event id; a missing or Uri entry returns 0.
			playSound(((Number) value).intValue(), false, true, false);
			return event;
		}

		return 0;
	}

	/**
	 * Get sound pool reference.
	 * @return the sound pool
	 */
	public static SoundManager2 getSoundPool() {
		return soundPool;
	}
}
