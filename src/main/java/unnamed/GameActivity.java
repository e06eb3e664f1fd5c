/*
 * Game screen activity that returns early when redirectToSplashIfNeeded reports true, keeps the
 * display on, and selects a saved state from the launching intent's "eu.bl.default" extra. On stop
 * it saves the session and SaveManager unless stateFlags has the 2 bit set; on destroy it releases
 * the sound manager.
 */
package unnamed;

import android.os.Bundle;
import android.view.WindowManager;
import eu.bl.common.base.BaseActivity;
import eu.bl.common.base.SoundManager2;

public class GameActivity extends BaseActivity {
	public SoundManager2 soundManager;

	public GameActivity() {
		// Keeps the screen on through FLAG_KEEP_SCREEN_ON, set before super.onCreate.
		musicRes = -2;
	}

	@Override protected void onCreate(Bundle bundle) {
		if(redirectToSplashIfNeeded(bundle))
			return;

		// 画面を点灯したままにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(bundle);

		// The -1 default stands for a missing extra; only non-negative ids select a state.
		final int stateId = getIntExtraOrDefault("eu.bl.default", -1);
		if(stateId >= 0)
			SaveManager.instance.selectState(stateId);
	}

	@Override public void onStop() {
		if((stateFlags & 2) == 0) {
			if(GameSession.instance != null)
				GameSession.instance.save();
			SaveManager.save();
		}
		super.onStop();
	}

	@Override protected void onDestroy() {
		if(skipDestroyIfRedirected())
			return;

		if(soundManager != null)
			soundManager.release();
		super.onDestroy();
	}


	@Override public final void loadPreferences() {
		super.loadPreferences();
		if(soundManager != null)
			soundManager.loadPreference();
		}
}
