/*
 * Keeps one process-wide social-gaming session: per-board best scores stored under the
 * "socialState" key, and a SocialSignIn that receives score submissions, achievement updates and
 * sign-in button refreshes. install creates the single instance, adds it to the application's
 * modules and loads the stored scores; initResources fills texts, placeholder bitmaps and the
 * toast offset. Resume paths resubmit every score, start sign-in and invalidate the current
 * activity when its flags match a mask.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.games.Games;

import eu.bl.common.base.BaseActivity;
import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.Globals;
import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.ItemView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class GameSession {

	/**
	 * Only the first call creates and loads the instance; later calls return at once and keep the
	 * scores already in memory.
	 */
	public static void install() {
		if (instance == null) {
			instance = new GameSession();
			BaseApplication.instance.modules.add(instance);
			instance.load();
		}
	}

	public static GameSession instance;
	
	/**
	 * Holds one entry per text in the social_scores resource array, in the same order, and each
	 * text becomes that entry's label.
	 */
	public SocialScore[] scores;
	protected static final String[] companyNames = new String[] {"company1", "company2"};
	private String unlockText;
	public String hiddenText;
	public Bitmap noImageBitmap;
	public Bitmap notLoadedBitmap;
	public String unknownName;
	public int sessionId;
	public int accountIndex;
	public SocialSignIn socialApi;
	protected int flags;
	public int failCount;
	protected WeakReference<BaseActivity> activityRef;
	protected Handler handler;

	public final void setActivity(BaseActivity act) {
		// A new reference is made only when none is held or the held one points at another
		// activity, so repeated calls for one activity reuse it.
		if (activityRef == null || activityRef.get() != act) {
			activityRef = new WeakReference<BaseActivity>(act);
		}
	}

	public final void clearActivity(BaseActivity act) {
		// Clears only when the given activity is the one held, so a late clear from an older
		// activity leaves a newer one in place.
		if (activityRef != null && activityRef.get() == act) {
			activityRef = null;
		}
	}

	public final void refreshActivity() {
		if (activityRef != null) {
			activityRef.get();
		}
	}

	protected GameSession() {
	}

	protected final void load() {

		accountIndex = 0;
		handler = new Handler();
		unknownName = BaseApplication.instance.getResources().getString(
				StringIds.word_unknown);
		socialApi = new SocialSignIn();
		CharSequence[] array = BaseApplication.instance.getResources()
				.getTextArray(ResourceAttrs.social_scores);
		scores = new SocialScore[array.length];
		
		for (int j = 0, n = array.length; j < n; ++j) {
			scores[j] = new SocialScore(j, array[j], 0L);
		}

		sessionId = BaseApplication.instance.counter;
		
		
		ByteBuffer buffer = Globals.load("socialState", 1);
		// With no stored record the zero defaults are written at once, so the next load finds one.
		if (buffer == null) {
			save();
		} else {

			int loadCount = buffer.getInt();
			// Clamps to the current board count: a stored count of 5 with 3 boards reads 3
			// records, while a count of 2 reads 2 and the third keeps score 0.
			if(loadCount > scores.length) {
				loadCount = scores.length;
			}

			for (int j = 0; j < loadCount; ++j) {
				scores[j].read(buffer);
			}
		}

	}
	
	public final void initResources()
	{
		Resources res = BaseApplication.instance.getResources();
		hiddenText = res.getString(StringIds.social_hidden);
		noImageBitmap = BitmapCache.instance.decodeResource(DrawableIds.sn_user_noimage, 2, false);
		notLoadedBitmap = BitmapCache.instance.decodeResource(DrawableIds.sn_user_notloaded, 2, false);
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Mean of height and width, less 60 scaled units. For example, 1280 by 720 at scale 2.0
		// gives 1000 - 120 = 880 pixels from the top. The halving is integer division, so an odd
		// sum loses its half.
		toastYOffset = (int) ((metrics.heightPixels + metrics.widthPixels) / 2 - 60.0F * BitmapCache.screenScale);
		unlockText = res.getString(StringIds.social_unlock);
		flags |= 0x4000;
	}

	public final void onResume() {
		checkAndReport();
	}

	public final boolean onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
		// Only request code 1 reaches socialApi; any other code returns false without touching it.
		if (requestCode != 1) {
			return false;
		} else if (socialApi.handleActivityResult(requestCode, responseCode,
						intent)) {
			return true;
		}

		return false;
	}

	public final BaseActivity resolveActivity(BaseActivity given) {
		return given == null ? BaseApplication.instance.getListener() : given;
	}
	
	private int toastYOffset;

	public final void save() {

		// Each score record is 20 bytes, so the fixed 256 bytes bound how many boards fit: 12
		// boards take 244 bytes plus the version header. Writing past the limit throws
		// BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(256);

		Globals.writeVersion(buffer, 1);
		buffer.putInt(scores.length);

		for (int j = 0, n = scores.length; j < n; ++j) {
			scores[j].write(buffer);
		}

		Globals.store("socialState", buffer);
	}

	public final void submitScore(final int index, final int score, final int rawValue) {
		if (index >= scores.length) {
			return;

		}
		SocialScore socialScore = scores[index];
		// Every entry has hasScore set at construction, so only a strictly higher score gets
		// through. With 500 stored, 400 or 500 returns here, while 501 is stored, saved and sent.
		if (score <= socialScore.score && socialScore.hasScore) {
			return;
		}

		socialScore.score = score;
		socialScore.rawValue = rawValue;
		save();
		socialApi.submitScore(socialScore.label, score, String.valueOf(rawValue));
		refreshActivity();
	}

	public final void submitAll() {
		for (int i = 0, n = scores.length; i < n; ++i) {
			SocialScore score = scores[i];
			socialApi.submitScore(score.label, score.score, "" + score.rawValue);
		}
	}

	public final void showItemToast(final String mainText, final String minorText, final Bitmap bmp, final int itemStyle, final int soundId, final boolean longDur) {

		ItemView itemView = new ItemView(BaseApplication.instance, null, itemStyle);
		itemView.setMainText0(mainText);
		itemView.setMinor1Text0(minorText);
		itemView.setMainImage(bmp);
		itemView.soundId = soundId;
		itemView.scale = 0.98F;
		int duration = !longDur ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		Toast toast = new Toast(BaseApplication.instance);
		toast.setGravity(Gravity.TOP, 0, toastYOffset);
		toast.setDuration(duration);
		toast.setView(itemView);
		toast.show();

	}

	public final void showResourceToast(final int resId, final Bitmap bmp, final int itemStyle, final int soundId, final boolean longDur) {
		showItemToast(BaseApplication.instance.getResources().getString(resId), null, bmp, itemStyle, soundId, longDur);
	}

	public final void unlockAchievement(final String achievementId) {
		socialApi.unlockAchievement(achievementId);
	}

	public final void incrementAchievement(final String achievementId, final int steps) {
		socialApi.incrementAchievement(achievementId, steps);
	}

	public static void checkAndReport() {
		// Runs only once installed, with ads enabled and fewer than five failures; nothing in this
		// class changes failCount.
		if (instance != null && BaseApplication.instance.isAdsEnabled()
				&& instance.failCount < 5) {

			instance.resubmitAll();
			// Masks 2 and 32 are tested separately, so an activity with both bits gets its sign-in
			// button refreshed and its content invalidated twice.
			instance.invalidateActivity(2, true);
			instance.invalidateActivity(32, true);
		}
	}

	/**
	 * Acts only when the current activity has one of the mask bits. A true refreshButton also
	 * refreshes its sign-in button.
	 */
	public final void invalidateActivity(final int mask, final boolean refreshButton) {
		BaseActivity act = BaseApplication.instance.getListener();
		if (act != null && (act.flags & mask) != 0) {
			if (refreshButton) {
				refreshSignInButton(act);
			}
			act.invalidateContent();
		}
	}

	public final void register(BaseActivity activity) {
		socialApi.bindButtons(activity);
		refreshSignInButton(activity);
	}

	protected final void refreshSignInButton(BaseActivity activity) {
		socialApi.refreshSignInButton(activity);
	}

	protected final void resubmitAll() {
		// Sign-in is requested before the submissions, and each board is sent with its stored
		// score even when unchanged.
		socialApi.startSignInOnce();
		for (int i = 0, n = scores.length; i < n; ++i) {
			SocialScore score = scores[i];
			socialApi.submitScore(score.label, score.score, "" + score.rawValue);
		}
	}

	/**
	 * Errors from Games.setViewForPopups are swallowed so startSignInOnce below still runs. It runs
	 * for every status.
	 */
	public final void onActivityResumed(BaseActivity activity, int status) {
		// Only status 1 attaches the popup view to the activity's content root and, for activities
		// with flag bit 2, binds and refreshes the sign-in buttons.
		if (status == 1) {
			try {
				Games.setViewForPopups(socialApi.apiClient, activity
						.findViewById(android.R.id.content));
			} catch (Throwable err) {
			}
			if ((activity.flags & 2) != 0) {
				register(activity);
			}
		}
		socialApi.startSignInOnce();
	}
}
