/*
 * Robolectric tests of the About screen and the splash screen's Facebook view. openAbout starts
 * the app, taps the menu's About item and opens the activity that tap started; the tests then tap
 * list rows and check which intent, if any, was started. label reads an ItemView's private
 * mainText0 field by reflection, so renaming that field in ItemView breaks these tests.
 */
package eu.bl.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import eu.bl.common.graphics.ItemView;
import eu.bl.common.graphics.TextLabel2;
import eu.tordarel.Host;
import eu.tordarel.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {
    @Test
    public void aboutShowsItsRowsAndOpensAnAddressWhenOnline() throws Exception {
        // Each test opens its own About screen through the menu, so the row checks start from a
        // freshly built list.
        Activity about = openAbout();
        ListView list = about.findViewById(android.R.id.list);
        // Without a store installer the list has three rows: the app name first and the Facebook
        // page third.
        assertEquals(3, list.getChildCount());
        assertEquals(about.getString(R.string.app_name), label(list.getChildAt(0)));
        assertEquals("Facebook page", label(list.getChildAt(2)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The app-name row opens nothing; getNextStartedActivity returns null when no intent was
        // started.
        assertNull(shadowOf(about).getNextStartedActivity());
        // The Facebook row starts an ACTION_VIEW intent whose data is the facebook_url string.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(about.getString(R.string.facebook_url)), page.getData());
    }

    @Test
    public void offlineATapOpensNothing() throws Exception {
        Activity about = openAbout();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION tells the screen it is
        // offline.
        shadowOf(about.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        about.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the broadcast reach its receivers before the row is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = about.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void installedFromPlayAddsTheStoreRows() throws Exception {
        // Naming the Play Store package as installer makes the screen add the rate and more-games
        // rows, giving five.
        BaseApplication.instance.getPackageManager().setInstallerPackageName(
                BaseApplication.instance.getPackageName(), "com.android.vending");
        Activity about = openAbout();
        ListView list = about.findViewById(android.R.id.list);
        assertEquals(5, list.getChildCount());
        assertEquals("Rate this game", label(list.getChildAt(3)));
        assertEquals("More games", label(list.getChildAt(4)));

        list.performItemClick(list.getChildAt(3), 3, 3);
        // The rate row opens the store's details page for this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + about.getPackageName()),
                shadowOf(about).getNextStartedActivity().getData());
        list.performItemClick(list.getChildAt(4), 4, 4);
        // The more-games row opens the application's marketUrl.
        assertEquals(Uri.parse(BaseApplication.instance.marketUrl), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void theSplashFacebookViewOpensThePage() throws Exception {
        // Host.launcher gives the launcher intent, so this opens the splash screen itself.
        Activity splash = Host.open(Host.launcher());
        splash.findViewById(R.id.facebook).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(splash.getString(R.string.facebook_url)), page.getData());
    }

    /** The menu's About item, tapped, and the screen it opens. */
    private static Activity openAbout() throws Exception {
        Activity menu = Host.start();
        menu.findViewById(R.id.about_item).performClick();
        // The About screen is built from the intent the menu tap started, not from a new intent.
        Activity about = Host.open(shadowOf(menu).getNextStartedActivity());
        assertTrue(about instanceof AboutActivity);
        // Host.run gives the opened screen time to lay out its list before rows are counted.
        Host.run(about, 100);
        return about;
    }

    /** The main text an ItemView shows. */
    private static String label(View view) throws Exception {
        // setAccessible is needed because mainText0 is not public.
        Field field = ItemView.class.getDeclaredField("mainText0");
        field.setAccessible(true);
        return ((TextLabel2) field.get(view)).text;
    }
}
