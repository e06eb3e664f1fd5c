/*
 * Robolectric tests of the game screen's ads: the interstitial, paced by the time stored in
 * setting 100, and the banner placed under the board. Each test clears the SaveManager and
 * Settings singletons, starts the app, opens a game screen, and also builds a second handler of
 * its own with createHandler so the rule tests can call showAd, hideAd and placeBanner directly.
 * Tests move setting 100 to chosen times before or after now and check pendingType, the dialogs
 * shown and the stored time. idle runs the main looper so posted loads and broadcasts finish
 * before a check.
 */
package eu.bl.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import eu.tordarel.FruitGameActivity;
import eu.tordarel.FruitMenuActivity;
import eu.tordarel.FruitView;
import eu.tordarel.Host;
import eu.tordarel.R;
import eu.valmedex.mopub.MoPubAdAdapter;
import unnamed.ExpiringBuffer;
import unnamed.SaveManager;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: banner and interstitial on the game screen, paced by setting 100. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    /**
     * Milliseconds in a minute, used to set the stored show time relative to now.
     */
    private static final long MINUTE = 60000L;
    private ActivityController<FruitGameActivity> controller;
    private FruitGameActivity game;
    private MoPubAdAdapter ads;

    /** A game screen opened from the started app, with a handler of its own for the rule tests. */
    @Before
    public void openGame() throws Exception {
        // Nulling the singletons makes each test start with fresh settings and save data instead
        // of state left by an earlier test.
        SaveManager.instance = null;
        Settings.instance = null;
        assertTrue(Host.start() instanceof FruitMenuActivity);
        controller = Robolectric.buildActivity(FruitGameActivity.class,
                new Intent(BaseApplication.instance, FruitGameActivity.class).putExtra("eu.bl.default", 4)).setup();
        game = controller.get();
        // A separate handler from game.handler, so its pendingType and banner calls are not
        // changed by the screen's own ad flow.
        ads = (MoPubAdAdapter) BaseApplication.instance.createHandler(game);
    }

    @Test
    public void theGameScreenPreloadsAnInterstitialAndShowsItWhenTheGameOverDialogShows() throws Exception {
        assertTrue(game.handler instanceof MoPubAdAdapter);
        // Running 500 without any board change must show no dialog yet: the interstitial is only
        // loaded at this point.
        Host.run(game, 500);
        assertNull(ShadowDialog.getLatestDialog());

        // Taken before the ad shows, so the stored show time can be checked to be no earlier than
        // this.
        long before = Globals.currentTime();
        ((FruitView) game.findViewById(R.id.view_game)).setBoardState(3075);
        // After the board state is set and Host.run goes on, the latest dialog is the
        // interstitial, and setting 100 now holds its show time.
        Host.run(game, 3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(Settings.getSetting(100, 0L) >= before);

        // While the ad dialog is showing, back must not finish the game; once it is dismissed and
        // the looper idles, back does finish it.
        game.onBackPressed(); // the ad is on top: back does not leave the game
        assertFalse(game.isFinishing());
        ad.dismiss();
        idle();
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void anInterstitialIsAskedForOnlineOnlyAndToShowAtOnceOnlyAfterItsInterval() {
        // A show four minutes ago is too recent: a type-1 or type-3 request leaves nothing
        // pending, while type 2 is kept pending.
        Settings.instance.putSetting(100, Globals.currentTime() - 4 * MINUTE);
        ads.showAd(5, 1);
        ads.showAd(5, 3);
        assertEquals(0, ads.pendingType);
        ads.showAd(5, 2);
        assertEquals(2, ads.pendingType);

        ads.reset();
        // A stored time later than now is treated like an interval that has not passed, so the
        // type-1 request is kept pending instead of dropped.
        Settings.instance.putSetting(100, Globals.currentTime() + MINUTE); // the clock moved back
        ads.showAd(5, 1);
        assertEquals(1, ads.pendingType);
        ads.reset();
        // Six minutes after the last show is long enough: the ad shows once the looper idles, the
        // stored time moves to about now and nothing stays pending.
        Settings.instance.putSetting(100, Globals.currentTime() - 6 * MINUTE);
        ads.showAd(5, 1);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Settings.getSetting(100, 0L) > Globals.currentTime() - MINUTE);
        assertEquals(0, ads.pendingType);

        ShadowDialog.getLatestDialog().dismiss();
        ads.reset();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(ConnectivityManager.class);
        // With no active network, after the broadcast is handled, even a type-2 request leaves
        // nothing pending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ads.showAd(5, 2);
        assertEquals(0, ads.pendingType);
    }

    @Test
    public void aPendingInterstitialShowsOnlyOnceLoadedAndAfterItsInterval() {
        // A stored time of 0 with nothing pending: hideAd shows nothing and leaves the setting as
        // it was.
        Settings.instance.putSetting(100, 0L);
        assertFalse(ads.hideAd());
        assertEquals(0L, Settings.getSetting(100, -1L));

        ads.showAd(5, 2);
        // A pending ad that is still loading is not shown yet.
        assertFalse(ads.hideAd()); // still loading
        idle();
        int shown = ShadowDialog.getShownDialogs().size();
        // Loaded, but shown two minutes ago: hideAd must neither show a dialog nor change the
        // stored time.
        long shownAt = Globals.currentTime() - 2 * MINUTE;
        Settings.instance.putSetting(100, shownAt);
        assertFalse(ads.hideAd());
        assertEquals(shownAt, Settings.getSetting(100, 0L));

        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Moving the last show back four more minutes, to six minutes ago, lets hideAd show the
        // pending ad, record a new time and clear the request, so the next call returns false.
        Settings.instance.putSetting(100, shownAt - 4 * MINUTE);
        assertTrue(ads.hideAd());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Settings.getSetting(100, 0L) > shownAt);
        assertFalse(ads.hideAd());
    }

    @Test
    public void theGameScreenPutsOneBannerUnderTheBoardAndItLeavesWithTheScreen() {
        // The first child of the content view is the screen's frame, where the banner is added as
        // the last child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        View banner = frame.findViewById(ViewIds.ad);
        assertTrue(banner instanceof MoPubView);
        assertEquals(frame.getChildCount() - 1, frame.indexOfChild(banner));
        // The banner is 50 density-independent pixels tall, rounded up to whole pixels.
        assertEquals((int) Math.ceil(50 * AdBannerHandler.density), banner.getLayoutParams().height);
        int[] board = new int[2], ad = new int[2];
        game.findViewById(R.id.view_game).getLocationInWindow(board);
        banner.getLocationInWindow(ad);
        // The board's bottom edge must not reach below the banner's top edge.
        assertTrue(board[1] + game.findViewById(R.id.view_game).getHeight() <= ad[1]);

        int children = frame.getChildCount();
        // Calling onContentChanged again must not add a second banner.
        game.onContentChanged();
        assertEquals(children, frame.getChildCount());

        // Destroying the screen must take the banner out of its parent.
        controller.pause().stop().destroy();
        assertNull(banner.getParent());
    }

    /** Rules the game screen's own request (width class 1) does not reach. */
    @Test
    public void aBannerRequestIsClampedToTheDeviceAndOneForNoClassPlacesNothing() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        int children = frame.getChildCount();
        // Width and height class 0 places nothing, returns false and leaves adWidth at 0.
        assertFalse(ads.placeBanner(0, 0));
        assertEquals(0, ads.adWidth);
        assertEquals(children, frame.getChildCount());

        // A request larger than the device allows is clamped to AdBannerHandler's width and height
        // classes, and a second request adds nothing more, so the frame gains exactly one child.
        assertTrue(ads.placeBanner(3, 3));
        assertEquals(AdBannerHandler.widthClass, ads.adWidth);
        assertEquals(AdBannerHandler.heightClass, ads.adHeight);
        assertFalse(ads.placeBanner(3, 3));
        assertEquals(children + 1, frame.getChildCount());
    }

    @Test
    public void aValidExpiringBufferBlocksEveryAdAndAnExpiredOneNone() throws Exception {
        Settings.instance.putSetting(100, 0L);
        ads.showAd(5, 2);
        idle();
        // An ExpiringBuffer valid for an hour, put first in SaveManager's private items list, is
        // what blocks the ads here.
        ExpiringBuffer buffer = new ExpiringBuffer();
        buffer.calendar.setTimeInMillis(Globals.currentTime() + 60 * MINUTE);
        ((ArrayList) field(SaveManager.class, "items").get(SaveManager.instance)).add(0, buffer);

        int shown = ShadowDialog.getShownDialogs().size();
        // While the buffer is valid, hideAd shows nothing and drops the pending request, and new
        // requests are not kept.
        assertFalse(ads.hideAd());
        assertEquals(0, ads.pendingType);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        ads.showAd(5, 2);
        assertEquals(0, ads.pendingType);

        // A game screen opened now keeps the banner's place with a plain view, once.
        FruitGameActivity blocked = Robolectric.buildActivity(FruitGameActivity.class, game.getIntent()).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) blocked.findViewById(android.R.id.content)).getChildAt(0);
        View placeholder = frame.findViewById(ViewIds.ad);
        // The blocked screen keeps the banner's place with a plain View under the ad id instead of
        // a MoPubView.
        assertEquals(View.class, placeholder.getClass());
        int children = frame.getChildCount();
        blocked.onContentChanged();
        assertEquals(children, frame.getChildCount());

        // Once the buffer's time is in the past it no longer blocks, so a type-2 request is kept
        // pending again.
        buffer.calendar.setTimeInMillis(Globals.currentTime() - MINUTE);
        ads.showAd(5, 2);
        assertEquals(2, ads.pendingType);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so ad loads, dialogs and broadcast receivers
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Makes private fields such as SaveManager's items list reachable from the test.
        field.setAccessible(true);
        return field;
    }
}
