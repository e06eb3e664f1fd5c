/*
 * Robolectric tests of the start-up hand-off. A launcher intent opens the splash screen, which,
 * once Host.settle has run it, leaves appState at 7, finishes itself and names the menu as the
 * next activity. An activity opened before loading has finished closes itself, sends the app to
 * the splash screen, and is started again once loading ends.
 */
package eu.tordarel;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import eu.bl.common.base.AboutActivity;
import eu.bl.common.base.BaseApplication;
import eu.bl.common.base.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherLoadsAndHandsOverToTheMenu() throws Exception {
        Activity splash = Host.open(Host.launcher());
        assertTrue(splash instanceof SplashScreenActivity);

        // Host.settle returns the intent the splash screen started after its loading.
        Intent next = Host.settle(splash);
        assertEquals(7, BaseApplication.instance.appState);
        assertEquals(FruitMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Host.open(next) instanceof FruitMenuActivity);
    }

    @Test
    public void activityOpenedBeforeLoadingIsSentToTheSplashAndBroughtBack() throws Exception {
        // No Host.start() runs first, so the about screen opens before the app has loaded.
        Activity about = Host.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertTrue(about.isFinishing());

        Intent toSplash = shadowOf(about).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());
        Intent back = Host.settle(Host.open(toSplash));
        assertEquals(AboutActivity.class.getName(), back.getComponent().getClassName());
        // Opened again after loading, the about screen stays open.
        assertTrue(!Host.open(back).isFinishing());
    }
}
