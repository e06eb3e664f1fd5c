package eu.tordarel;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity with Robolectric as the host, lets its
 * loading finish, follows each activity the app starts, and writes a screenshot of each screen it
 * reaches. Run with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent intent = Host.launcher();
        // Screens are numbered from 1 into the file names, as in 1-SplashScreenActivity. The loop
        // ends at the first screen that stays idle for a second without starting another.
        for (int screen = 1; intent != null; ++screen) {
            Activity activity = Host.open(intent);
            intent = Host.settle(activity);
            String name = screen + "-" + activity.getClass().getSimpleName();
            System.out.println("reached " + activity.getClass().getName() + ", screenshot " + Host.screenshot(activity, name));
        }
    }
}
