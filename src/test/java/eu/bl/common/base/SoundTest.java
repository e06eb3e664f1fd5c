/*
 * Drives the menu screen through Robolectric to check the sound and music toggles, the music each
 * screen plays and the reactions to system broadcasts. Effects are checked on the shadow of
 * SoundManager's SoundPool, music through SoundManager.musicPlayer and musicId, and stored choices
 * in the default SharedPreferences under sound_sound and sound_music. The toggle buttons are
 * ItemViews, whose shown text label reads from the private mainText0 field.
 */
package eu.bl.common.base;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import eu.bl.common.graphics.ItemView;
import eu.bl.common.graphics.TextLabel2;
import eu.tordarel.FruitGameActivity;
import eu.tordarel.Host;
import eu.tordarel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {
    @Before
    public void soundFilesPlay() {
        // Robolectric's MediaPlayer needs info for each data source; here every source lasts 1000
        // ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void soundToggleSilencesTheMenuClick() throws Exception {
        Activity menu = Host.start();
        ListView list = menu.findViewById(android.R.id.list);
        View sound = menu.findViewById(R.id.menu_sound);
        ShadowSoundPool effects = shadowOf(SoundManager.getSoundPool().pool);
        // The stored preference defaults to true, so the first click turns sound off; the
        // upper-case M and a toast show the off state.
        sound.performClick();
        assertFalse(prefs().getBoolean("sound_sound", true));
        assertEquals("M", label(sound));
        assertEquals("Sound off", label(ShadowToast.getLatestToast().getView()));
        // Forgets earlier plays, so only the click below is checked.
        effects.clearPlayed();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(effects.wasResourcePlayed(R.raw.click));

        // The screen runs for 500 ms on each side of a Back press before sound is switched on
        // again.
        Host.run(menu, 500);
        menu.onBackPressed();
        Host.run(menu, 500);
        sound.performClick();
        // Lower-case m marks sound on, matching the click that is now heard.
        assertEquals("m", label(sound));
        effects.clearPlayed();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(effects.wasResourcePlayed(R.raw.click));
    }

    @Test
    public void musicToggleStopsAndRestartsTheMusic() throws Exception {
        Activity menu = Host.start();
        View music = menu.findViewById(R.id.menu_music);
        // Music starts with the menu, before any toggle.
        assertTrue(SoundManager.musicPlayer.isPlaying());
        music.performClick();
        assertFalse(prefs().getBoolean("sound_music", true));
        assertEquals("S", label(music));
        assertEquals("Music off", label(ShadowToast.getLatestToast().getView()));
        assertFalse(SoundManager.musicPlayer.isPlaying());

        music.performClick();
        assertEquals("s", label(music));
        assertEquals("Music on", label(ShadowToast.getLatestToast().getView()));
        assertTrue(SoundManager.musicPlayer.isPlaying());
    }

    @Test
    public void eachScreenPlaysItsOwnMusic() throws Exception {
        Activity menu = Host.start();
        // The menu's music id is -1; the game screen's, checked below, is -2.
        assertEquals(-1, SoundManager.musicId);
        assertTrue(SoundManager.musicPlayer.isPlaying());
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(menu);
        host.callActivityOnStop(menu);
        // Stopping the only screen releases the player; restarting it creates and starts a new
        // one.
        assertNull(SoundManager.musicPlayer);
        host.callActivityOnRestart(menu);
        host.callActivityOnStart(menu);
        host.callActivityOnResume(menu);
        assertTrue(SoundManager.musicPlayer.isPlaying());

        // Android stops the menu after the game screen it opened has started.
        host.callActivityOnPause(menu);
        Host.open(new Intent(menu, FruitGameActivity.class).putExtra("eu.bl.default", 4));
        // The menu stopping after the game screen has started must not silence the game's music,
        // which is already playing.
        host.callActivityOnStop(menu);
        assertEquals(-2, SoundManager.musicId);
        assertTrue(SoundManager.musicPlayer.isPlaying());
    }

    @Test
    public void screenOffPausesTheMusicAndOnlineFollowsTheNetwork() throws Exception {
        Activity menu = Host.start();
        // Screen off pauses the music, and unlocking (USER_PRESENT) resumes it.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(SoundManager.musicPlayer.isPlaying());
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(SoundManager.musicPlayer.isPlaying());

        ConnectivityManager connectivity = menu.getSystemService(ConnectivityManager.class);
        // No active network means offline; the connected Wi-Fi info below turns online back on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertFalse(BaseApplication.instance.online);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(BaseApplication.instance.online);
    }

    private static void broadcast(String action) {
        BaseApplication.instance.sendBroadcast(new Intent(action));
        // Idles the main looper so the registered receivers handle the broadcast before the
        // asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
    }

    /** The main text an ItemView shows. */
    private static String label(View view) throws Exception {
        Field field = ItemView.class.getDeclaredField("mainText0");
        field.setAccessible(true);
        return ((TextLabel2) field.get(view)).text;
    }
}
