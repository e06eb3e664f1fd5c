package eu.tordarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it, for the start and the tests: activities are built from the
 * manifest for the intents the app starts, and the clock runs with the window drawn every frame.
 */
public final class Host {
    private Host() {
    }

    /** The manifest's launcher intent. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Creates, starts and resumes the activity that the intent names; one that finishes in
     * onCreate is destroyed at once, as Android does.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // One that called finish() in onCreate is destroyed instead of started, so the activity
        // returned then reports isFinishing().
        return (controller.get().isFinishing() ? controller.destroy() : controller.start().postCreate(null).resume().visible()).get();
    }

    /**
     * Runs the app until the activity starts another one, which is returned, or for a second after
     * the main thread and the background tasks are idle, when null is returned.
     */
    public static Intent settle(Activity activity) throws InterruptedException {
        // idleSteps counts 50 ms steps in a row with no background task pending, so 20 of them
        // make the quiet second. A busy step sets it back to zero, so the loop has no bound while
        // tasks keep coming.
        for (int idleSteps = 0; idleSteps < 20; ) {
            Intent started = step(activity);
            if (started != null) {
                return started;
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Tasks submitted minus tasks completed is the number queued or running. The pool
            // gives both counts only as approximations.
            boolean busy = pool.getTaskCount() != pool.getCompletedTaskCount();
            idleSteps = busy ? 0 : idleSteps + 1;
            if (busy) {
                // The background threads run on real time, not on the main looper's clock, so they
                // get real time to progress.
                Thread.sleep(10);
            }
        }
        return null;
    }

    /** Runs the clock for the given time; returns the first activity intent started meanwhile. */
    public static Intent run(Activity activity, long millis) {
        Intent first = null;
        // Time goes in 50 ms steps rounded up: 120 ms runs three steps, 150 ms in all.
        for (long t = 0; t < millis; t += 50) {
            Intent started = step(activity);
            // Each step takes the next started intent off the shadow's queue, so intents after the
            // first are consumed and dropped.
            first = first != null ? first : started;
        }
        return first;
    }

    /** Launches the app and follows it to the screen where it settles. */
    public static Activity start() throws Exception {
        Activity activity = open(launcher());
        for (Intent next; (next = settle(activity)) != null; ) {
            // The activity left behind is neither paused nor destroyed here.
            activity = open(next);
        }
        return activity;
    }

    /** Writes what the activity's window shows to target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the activity's window, as the screen would show it now. */
    public static Bitmap frame(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which a window has before its first
        // layout.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // The frame's drawing time, which view animations run on, as the window's own draw sets it.
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        // mAttachInfo is null while the view is not attached to a window, and then there is no
        // drawing time to set.
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        view.draw(new Canvas(frame));
        return frame;
    }

    /**
     * One 50 ms step of the main looper, then a drawn frame. View animations advance only when
     * drawn. Returns the next activity intent the activity started, or null.
     */
    private static Intent step(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        frame(activity);
        return shadowOf(activity).getNextStartedActivity();
    }
}
