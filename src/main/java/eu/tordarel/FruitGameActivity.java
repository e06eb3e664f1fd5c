/*
 * Runs the game screen. Unless onCreate redirects to the splash screen, it creates the handler and
 * takes the current FruitGame from the save manager. It restarts that game if it is unusable,
 * loads ten sound effects, adjusts the progress bars for the level and prepares looping music. The
 * lifecycle methods keep the game view's ticking and the music in step with the activity. The
 * options menu offers restart and hint.
 */
package eu.tordarel;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.SoundManager;
import eu.bl.common.base.SoundManager2;

import unnamed.GameActivity;
import unnamed.SaveManager;

public class FruitGameActivity extends GameActivity
{
	protected MediaPlayer music;

	public FruitGameActivity()
	{
		stateFlags |= 8;
		contentResId = 1;
	}

	@Override
	public void onCreate(Bundle savedState)
	{

		// When redirected, none of this runs, so music stays null and both music methods do
		// nothing; onDestroy skips its cleanup in the same case.
		if (!redirectToSplashIfNeeded(savedState))
		{
			// The handler is created before super.onCreate runs.
			handler = BaseApplication.instance.createHandler(this);

			// Initialize view
			super.onCreate(savedState);

			FruitGame game = (FruitGame) SaveManager.instance.currentState;

			// A negative level means no game is in progress. A hardcore value that differs from
			// isHardcore() means the stored game was played in the other mode. Either case makes
			// newGame() start over.
			if (game.level < 0 || game.isHardcore() !=
			    game.hardcore)
			{
				// Start a new game if no level is set or the mode differs
				game.newGame();
			}

			// Music id -2 is chosen when hardcore is 0 and -100 otherwise; a restart from the menu
			// repeats this choice.
			musicRes = game.hardcore == 0 ? -2 : -100;
			soundManager = new SoundManager2();

			// Preferences load before the effects are registered under ids 1 to 10.
			soundManager.loadPreference();

			// Register game sounds
			soundManager.loadSound(1, R.raw.start);
			soundManager.loadSound(2, R.raw.done);
			soundManager.loadSound(3, R.raw.ew_oldtimie);
			soundManager.loadSound(4, R.raw.jnugget);
			soundManager.loadSound(5, R.raw.loud);
			soundManager.loadSound(6, R.raw.real_1);
			soundManager.loadSound(7, R.raw.strt);
			soundManager.loadSound(8, R.raw.yell);
			soundManager.loadSound(9, R.raw.alls);
			soundManager.loadSound(10, R.raw.nobody);

			setContentView(R.layout.activity_fruit_game);

			int level = game.getLevel();

			// Level 5 reveals the time bar and level 3 hides the score bar; other levels keep the
			// layout's settings.
			if (level == 5)

				// Show the time progress for this game mode
				findViewById(R.id.progress_time).setVisibility(View.VISIBLE);

			if (level == 3)

				// Hide the score progress for this game mode
				findViewById(R.id.progress_score)
				.setVisibility(View.INVISIBLE);

			// Load looping background music
			music = MediaPlayer.create(this, R.raw.clean);

			// MediaPlayer.create returns null on failure, so every later use of music checks for
			// null.
			if (music != null)
			{
				music.setAudioStreamType(AudioManager.STREAM_MUSIC);
				music.setLooping(true);
			}
		}
	}

	public final void playMusic()
	{
		// Music starts only when it is enabled in the sound pool.
		if (music != null && SoundManager.getSoundPool().isMusicEnabled())
		{
			music.start();
		}
	}

	public final void pauseMusic()
	{
		if (music != null && music.isPlaying())
		{
			music.pause();
			// Rewinding after the pause makes the next start begin from the top.
			music.seekTo(0);
		}
	}

	@Override
	public void onPause()
	{
		// The state resets, ticking stops and music pauses, all before the base pause runs.
		SaveManager.instance.currentState.reset();

		FruitView gameView = findViewById(R.id.view_game);

		if (gameView != null)
		{
			gameView.stopTicking();
		}

		pauseMusic();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		FruitView gameView = findViewById(R.id.view_game);

		if (gameView != null)
		{
			gameView.startTicking();
		}

		super.onResume();
		requestAd(false);
	}

	@Override
	public void onDestroy()
	{
		if (!skipDestroyIfRedirected())
		{
			if (music != null)
			{
				// Nulling the field after release makes later playMusic or pauseMusic calls do
				// nothing.
				music.release();
				music = null;
			}

			super.onDestroy();
		}
	}

	@Override
	public void onBackPressed()
	{
		FruitView gameView = findViewById(R.id.view_game);

		if (gameView != null)
		{
			gameView.stopTicking();
		}

		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_fruit_game, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		FruitView gameView = findViewById(R.id.view_game);
		if (gameView != null)
		{
			switch (item.getItemId())
			{
				case R.id.action_reset:
					// A restart also recomputes musicRes from the state's hardcore value and
					// reruns the activity-start sound handling.
					gameView.requestRestart();

					FruitGame state = (FruitGame)SaveManager.instance.currentState;

					musicRes = state.hardcore == 0 ? -2 : -100;
					SoundManager.onActivityStart(this);
					break;

				case R.id.action_hint:
					gameView.showHint();
					break;

			}
		}

		// Returns false even when an item was handled.
		return false;
	}
}
