package eu.bl.common.base;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Application-wide static state and helpers of the library.
 */
public final class Globals {
    /** The application instance, set by init(). */
    public static BaseApplication app = null;
    /** Shared random generator. */
    public static MersenneTwister random = new MersenneTwister(System.currentTimeMillis());
    /** Activities hide the status bar and keep the screen on. */
    public static boolean fullscreen = false;
    /** The layout uses 90% of the short screen side. */
    public static boolean shrinkScreen = false;
    /** No ad handlers are created. */
    public static boolean adsDisabled = false;
    /** Scores are not submitted. */
    public static boolean debugMode = false;
    /** Image tasks, the activeCount running ones first, then the waiting ones. */
    public static final ArrayList pendingTasks = new ArrayList();
    /** Number of running image tasks. */
    public static int activeCount = 0;
    /** Loaded images by url, as SoftReferences. */
    public static final HashMap bitmapCache = new HashMap();
    /** True while a finished task hands its image out. */
    public static boolean delivering = false;
    /** A reference to nothing, shared. */
    public static final WeakReference emptyReference = new WeakReference(null);

    private Globals() {
    }

    /** Takes the application instance. */
    public static void init() {
        app = BaseApplication.instance;
    }

    /** Loading step of the start; Globals keeps no stored state of its own. */
    public static void load() {
    }

    /** Animation clock: one tick per 33 ms of uptime. */
    public static int ticks() {
        // At 33 ms per tick this is about 30 ticks per second. The int cast wraps after 2^31
        // ticks, about 820 days of uptime.
        return (int) (SystemClock.uptimeMillis() / 33);
    }

    /** Wall-clock time in milliseconds. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Parses hex digits; 8-digit ARGB values keep their top bit. */
    public static int parseHex(String s) {
        // Parsed as a long because Integer.parseInt rejects values above 7FFFFFFF. For example,
        // FF000000 becomes -16777216 after the cast.
        return (int) Long.parseLong(s, 16);
    }

    /** Hex value of parts[i], or def when there is no such part or it is empty. */
    public static int parseIntAt(String[] parts, int i, int def) {
        // A negative i throws ArrayIndexOutOfBoundsException.
        return i < parts.length && parts[i].length() > 0 ? parseHex(parts[i]) : def;
    }

    /** Attribute at index as a size in pixels, or def when it is not set. */
    public static float readFloatAttr(TypedArray attrs, int index, float def) {
        return attrs.getDimension(index, def);
    }

    /** Detaches the drawables of a view from it. */
    public static void unbindView(View view) {
        Drawable d = view.getBackground();
        if (d != null) {
            // Clearing the callback stops the drawable from keeping a reference to the view.
            d.setCallback(null);
        }
        if (view instanceof ImageView && (d = ((ImageView) view).getDrawable()) != null) {
            d.setCallback(null);
        }
    }

    /** Drops the drawables of a view. */
    public static void releaseView(View view) {
        view.setBackgroundDrawable(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    /** Unbinds and releases a view and all views below it; null is ignored. */
    public static void recycleView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            // Children are recycled before their parent, last child first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; --i) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
        }
        unbindView(view);
        releaseView(view);
    }

    /** Text form of the bytes from 0 to the position of buffer. */
    public static String encode(ByteBuffer buffer) {
        // Only bytes up to the position are encoded. array() throws for a buffer without an
        // accessible backing array.
        return Base64.encodeToString(buffer.array(), 0, buffer.position(), Base64.NO_WRAP);
    }

    /** The bytes of a text made by encode, at position 0. */
    public static ByteBuffer decode(String text) {
        return ByteBuffer.wrap(Base64.decode(text, Base64.DEFAULT));
    }

    /** Writes the version header that load checks. */
    public static void writeVersion(ByteBuffer buffer, int version) {
        // Must be the first int in the buffer, because load reads it back with getInt at position
        // 0.
        buffer.putInt(version);
    }

    /** Saves the bytes from 0 to the position of buffer under key. */
    public static void store(String key, ByteBuffer buffer) {
        // commit writes synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, encode(buffer)).commit();
    }

    /** The buffer saved under key, after its header, or null if none is saved for this version. */
    public static ByteBuffer load(String key, int version) {
        String text = PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
        if (text == null) {
            return null;
        }
        ByteBuffer buffer = decode(text);
        // On a version mismatch the saved data is ignored, not removed. A returned buffer is
        // positioned just after the version int.
        return buffer.getInt() == version ? buffer : null;
    }

    /** A new HTTP client whose https sockets come from TrustAllSocketFactory. */
    public static HttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TrustAllSocketFactory(store), 443));
        } catch (Throwable t) {
            ;
        }
        return client;
    }

    /**
     * Starts waiting image tasks, up to 4 at a time; one whose url a running task already fetches
     * stays queued and is handed that result.
     */
    public static void startNextTasks() {
        // No task starts while delivering is set.
        if (delivering) {
            return;
        }
        next:
        for (int i = activeCount; i < pendingTasks.size() && activeCount < 4; ++i) {
            ImageLoadTask task = (ImageLoadTask) pendingTasks.get(i);
            for (int j = 0; j < activeCount; ++j) {
                if (task.sameUrl((ImageLoadTask) pendingTasks.get(j))) {
                    continue next;
                }
            }
            // The task is moved to the end of the running block. Because activeCount <= i, the
            // tasks between them shift up by one, and i + 1 still points at the next waiting task.
            pendingTasks.add(activeCount++, pendingTasks.remove(i));
            task.execute();
        }
    }
}
