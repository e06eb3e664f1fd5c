package eu.tordarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android does it, with Robolectric as the host: launches the manifest's launcher
 * activity, lets the app run (its loading task included) until it starts another activity or has
 * nothing left to do, follows each activity it starts, and writes a screenshot of each screen to
 * target/screens/. Run with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();

        for (int screen = 1; intent != null; ++screen) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            View view = activity.getWindow().getDecorView();
            Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            intent = null;

            // Frames are drawn and the clock runs until the app starts an activity, or for a
            // second after the main thread and the background tasks are idle.
            for (int idleSteps = 0; intent == null && idleSteps < 20; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                view.draw(new Canvas(frame));
                intent = shadowOf(activity).getNextStartedActivity();
                boolean busy = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
                idleSteps = busy ? 0 : idleSteps + 1;
                if (busy) {
                    Thread.sleep(10);
                }
            }

            File file = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("reached " + type.getName() + ", screenshot " + file.getPath());
        }
    }
}
