/*
 * Robolectric tests of the games-service session: the scores it keeps and persists, achievements,
 * and the sign-in state machine of SocialSignIn. Each test starts with static singletons cleared,
 * so Host.start() rebuilds them as in a new process and signs in silently. The Games stub's static
 * maps then stand in for the service, and the tests read what was sent from them. Sign-in
 * callbacks are posted to the main looper by the client stub, so the tests call idle() before
 * checking the state they lead to. In these tests state 1 follows a finished sign-in, 3 an
 * interactive one under way, 4 a sign-out under way and 0 signed out.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import eu.bl.common.base.Globals;
import eu.bl.common.base.Settings;
import eu.bl.common.graphics.ItemView;
import eu.tordarel.FruitGameActivity;
import eu.tordarel.FruitMenuActivity;
import eu.tordarel.FruitView;
import eu.tordarel.Host;
import eu.tordarel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: scores and achievements, kept and handed to the games service; sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSessionTest {
    /**
     * The activity Host.start() reached; the tests use it for clicks and to check what it started.
     */
    private Activity menu;
    /**
     * The sign-in helper of the rebuilt session, read once here so all tests drive the same
     * object.
     */
    private SocialSignIn social;

    /** The app started as in a new process reaches its menu and signs in silently. */
    @Before
    public void startSignedIn() throws Exception {
        // Clearing these singletons makes the next start build them again, reading stored state as
        // a new process would.
        GameSession.instance = null;
        SaveManager.instance = null;
        Settings.instance = null;
        menu = Host.start();
        assertTrue(menu instanceof FruitMenuActivity);
        social = GameSession.instance.socialApi;
        assertEquals(1, social.state);
        // Drains the intents the start-up queued for results, so later checks see only what the
        // test itself starts.
        while (shadowOf(menu).getNextStartedActivityForResult() != null) {
            // only what the test starts counts
        }
        // The Games maps are static and outlive a test, so they are emptied after the silent
        // sign-in has run.
        Games.Leaderboards.scores.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
    }

    @Test
    public void aScoreLeftInAGameIsKeptAndHandedToTheGamesService() throws Exception {
        ActivityController<FruitGameActivity> game = Robolectric.buildActivity(FruitGameActivity.class,
                new Intent(menu, FruitGameActivity.class).putExtra("eu.bl.default", 4)).setup();
        set(SaveManager.instance.currentState, "score", 1200);
        // Pausing and stopping the game is what hands the score on; after that, a new session
        // loading from storage sees 1200 in slot 0.
        game.pause().stop();

        assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("leaderboard_moves"));
        assertEquals("1", Games.Leaderboards.scoreTags.get("leaderboard_moves"));
        GameSession fresh = new GameSession();
        fresh.load();
        assertEquals(1200, fresh.scores[0].getScore());
    }

    @Test
    public void aBonusClaimedAtGameOverShowsItsToastAndUnlocksItsAchievement() throws Exception {
        Activity game = Host.open(new Intent(menu, FruitGameActivity.class).putExtra("eu.bl.default", 4));
        GameMode state = SaveManager.instance.currentState;
        set(state, "bonuses", 1);
        set(state, "frames", 0);
        set(state, "score", 0);
        ((FruitView) game.findViewById(R.id.view_game)).setBoardState(3075);
        Host.run(game, 3000);

        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast.getView() instanceof ItemView);
        assertEquals("1x1000", text(toast));
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(1000, get(state, "score"));
        assertTrue(Games.Achievements.unlocked.contains("CgkI4t-6uu0PEAIQGQ"));
    }

    @Test
    public void theMenuSignsOutAndInAndOpensTheServiceScreensOnlyWhenSignedIn() throws Exception {
        Button sign = (Button) menu.findViewById(ViewIds.google_sign);
        ShadowActivity shadow = shadowOf(menu);
        // Read right after the silent sign-in, so the button offers to sign out.
        assertEquals("Sign out", sign.getText().toString());

        menu.findViewById(ViewIds.button_achievements).performClick();
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
        // Achievements ask with request code 2 and leaderboards with 3.
        assertEquals(2, screen.requestCode);
        menu.findViewById(ViewIds.button_leaderboards).performClick();
        screen = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screen.intent.getAction());
        assertEquals(3, screen.requestCode);

        sign.performClick();
        assertEquals(4, social.state);
        // State 4 lasts until the looper runs, and a tap in it changes nothing.
        sign.performClick(); // ignored while signing out
        idle();
        assertEquals(0, social.state);
        assertFalse(social.apiClient.isConnected());
        assertEquals("Sign in", sign.getText().toString());

        menu.findViewById(ViewIds.button_leaderboards).performClick();
        // Signed out, the leaderboard button starts nothing and only shows a toast.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals("Sign-in needed", text(ShadowToast.getLatestToast()));

        sign.performClick();
        // Tapping Sign in moves to state 3, and the posted connect callback brings state 1 once
        // the looper runs.
        assertEquals(3, social.state);
        idle();
        assertEquals(1, social.state);
        assertEquals("Sign out", sign.getText().toString());
    }

    @Test
    public void onlyAHigherScoreReplacesTheStoredOne() {
        GameSession session = GameSession.instance;
        session.submitScore(1, 500, 2);
        // 400 is below 500 and is ignored; the later 500 equals the stored value and is ignored
        // too, so the tag stays "2".
        session.submitScore(1, 400, 3);
        session.submitScore(1, 500, 4);
        // An index equal to the array length is out of range; the test expects no exception and no
        // change.
        session.submitScore(session.scores.length, 900, 1);
        assertEquals(500, session.scores[1].getScore());
        assertEquals("2", Games.Leaderboards.scoreTags.get("leaderboard_time"));
        GameSession fresh = new GameSession();
        fresh.load();
        assertEquals(500, fresh.scores[1].getScore());
        // Load gives back both the score and its raw value from storage.
        assertEquals(2, fresh.scores[1].rawValue);

        session.submitScore(1, 501, 5);
        assertEquals(Long.valueOf(501), Games.Leaderboards.scores.get("leaderboard_time"));
    }

    @Test
    public void repeatsZerosAndScoresWhileSignedOutAreNotSent() {
        assertTrue(social.submitScore("leaderboard_time", 300, "1"));
        Games.Leaderboards.scores.clear();
        // A repeat of the value already sent returns true, yet nothing reaches the service, as the
        // empty map at the end shows.
        assertTrue(social.submitScore("leaderboard_time", 300, "1"));
        // Zero scores and zero increments are refused with false.
        assertFalse(social.submitScore("leaderboard_moves", 0, "1"));
        assertFalse(social.incrementAchievement("steps", 0));
        assertTrue(Games.Leaderboards.scores.isEmpty());

        // Another sign-in may be another player: the same value goes out again.
        social.setState(0);
        assertFalse(social.submitScore("leaderboard_time", 300, "1"));
        GameSession.instance.unlockAchievement("unlocked");
        GameSession.instance.incrementAchievement("steps", 2);
        // Signed out, the session's calls reach none of the three maps.
        assertTrue(Games.Leaderboards.scores.isEmpty() && Games.Achievements.unlocked.isEmpty() && Games.Achievements.steps.isEmpty());
        social.setState(1);
        // Setting the state again clears what counted as already sent, so 300 goes out once more;
        // a null tag is sent as an empty string.
        assertTrue(social.submitScore("leaderboard_time", 300, null));
        assertEquals(Long.valueOf(300), Games.Leaderboards.scores.get("leaderboard_time"));
        assertEquals("", Games.Leaderboards.scoreTags.get("leaderboard_time"));
    }

    @Test
    public void aDroppedConnectionSignsOutAtTheNextCall() {
        // The client drops its connection without any callback; the helper notices only at its
        // next call and signs out.
        social.apiClient.disconnect();
        assertFalse(social.unlockAchievement("unlocked"));
        assertEquals(0, social.state);

        social.onSignInClicked(null);
        idle();
        social.apiClient.disconnect();
        menu.findViewById(ViewIds.button_achievements).performClick();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        assertEquals(0, social.state);
    }

    @Test
    public void failedAndSuspendedSignInsEndSignedOut() throws Exception {
        signOut();
        // The silent sign-in already ran at start-up, so this call does nothing and the state
        // stays 0.
        social.startSignInOnce(); // the silent sign-in runs once a process
        assertEquals(0, social.state);
        social.signIn(null, false);
        social.onSignInClicked(null); // a tap during the silent sign-in makes it interactive
        assertEquals(3, social.state);
        fail(new ConnectionResult(4, null));
        assertEquals(0, social.state);
        social.signIn(null, false);
        fail(new ConnectionResult(4, null));
        assertEquals(0, social.state);

        // An interactive sign-in with a resolution asks for it with request code 1 and goes on
        // with its result.
        Context app = RuntimeEnvironment.getApplication();
        PendingIntent resolve = PendingIntent.getActivity(app, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        social.signIn(null, true);
        fail(new ConnectionResult(4, resolve));
        // With a resolution, an interactive sign-in starts it for a result with request code 1.
        assertEquals(1, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        shadowOf(menu).receiveResult(new Intent("resolve"), Activity.RESULT_CANCELED, null);
        assertEquals(0, social.state);
        assertEquals("Sign-in failed (0)", text(ShadowToast.getLatestToast()));
        social.signIn(null, true);
        fail(new ConnectionResult(4, resolve));
        // Passing back RESULT_OK makes the helper connect again, and the looper run then finishes
        // the sign-in.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, social.state);

        // A suspended connection signs out and tells the player to go online.
        social.onConnectionSuspended(2);
        assertEquals(0, social.state);
        assertEquals("Connect to the internet first", minorText(ShadowToast.getLatestToast()));

        // A tap while the client still reconnects on its own signs in once it is connected.
        social.apiClient.disconnect();
        // Leaves the client in its connecting state, so the tap must wait for that connect rather
        // than start another.
        social.apiClient.connect();
        social.onSignInClicked(null);
        idle();
        assertEquals(1, social.state);
    }

    @Test
    public void offlineTheSignInTapOnlyTellsToConnectAndAScoreKeptSignedOutGoesOutLater() throws Exception {
        signOut();
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network and the broadcast delivered, the helper treats the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        menu.findViewById(ViewIds.google_sign).performClick();
        assertEquals(0, social.state);
        assertEquals("Connect to the internet first", minorText(ShadowToast.getLatestToast()));

        // Kept while signed out; slot 3 is sent later under leaderboard_time_hardcore with tag
        // "9".
        GameSession.instance.submitScore(3, 700, 9);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        menu.findViewById(ViewIds.google_sign).performClick();
        idle();
        // Signing in alone does not send the kept score; the next connectivity change does.
        assertTrue(Games.Leaderboards.scores.isEmpty());
        menu.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the next change resends
        idle();
        assertEquals(Long.valueOf(700), Games.Leaderboards.scores.get("leaderboard_time_hardcore"));
        assertEquals("9", Games.Leaderboards.scoreTags.get("leaderboard_time_hardcore"));
    }

    @Test
    public void savedScoresOfAnotherCountLoadWhatFits() {
        int count = GameSession.instance.scores.length;
        // Writes the same layout load reads: version, entry count, then per entry an int score, an
        // int raw value, a long and an int.
        ByteBuffer longer = ByteBuffer.allocate(256);
        Globals.writeVersion(longer, 1);
        longer.putInt(count + 1);
        for (int i = 0; i <= count; ++i) {
            longer.putInt(100 + i).putInt(i).putLong(0).putInt(0);
        }
        Globals.store("socialState", longer);
        GameSession fresh = new GameSession();
        fresh.load();
        // One entry more than the slots: the extra is dropped and the last slot holds 100 + count
        // - 1.
        assertEquals(100 + count - 1, fresh.scores[count - 1].getScore());

        ByteBuffer shorter = ByteBuffer.allocate(256);
        Globals.writeVersion(shorter, 1);
        shorter.putInt(1).putInt(42).putInt(0).putLong(0).putInt(0);
        Globals.store("socialState", shorter);
        fresh = new GameSession();
        fresh.load();
        assertEquals(42, fresh.scores[0].getScore());
        // One stored entry fills slot 0; the slots after it stay at 0.
        assertEquals(0, fresh.scores[1].getScore());
    }

    /** The client gives up connecting and reports why. */
    private void fail(ConnectionResult result) {
        // Disconnecting first removes any connect still posted, so no onConnected arrives after
        // the failure is reported.
        social.apiClient.disconnect();
        social.onConnectionFailed(result);
    }

    private void signOut() {
        social.onSignInClicked(null);
        idle();
        assertEquals(0, social.state);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Toast toast) throws Exception {
        return label(toast, "mainText0");
    }

    private static String minorText(Toast toast) throws Exception {
        return label(toast, "minor1Text0");
    }

    private static String label(Toast toast, String name) throws Exception {
        // Reads the private label object of ItemView by name, then its public text field.
        Object label = field(ItemView.class, name).get(toast.getView());
        return (String) label.getClass().getField("text").get(label);
    }

    private static void set(Object target, String name, int value) throws Exception {
        field(target.getClass(), name).setInt(target, value);
    }

    private static int get(Object target, String name) throws Exception {
        return field(target.getClass(), name).getInt(target);
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
