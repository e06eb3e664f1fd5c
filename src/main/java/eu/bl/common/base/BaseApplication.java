package eu.bl.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.FontRenderer;

import unnamed.GameSkin;
import unnamed.GameSession;
import unnamed.SaveManager;

/**
 * Root application class for all apps.
 * Provides application-wide services and resource holders.
 * <br/><br/>
 *
 */
public class BaseApplication extends Application {
    /**
     * Global static reference.
     */
    public static BaseApplication instance = null;
    /**
     * ArrayList of module instances.
     */
    public ArrayList modules = null;
    protected byte[] cacheData = null;
    /**
     * Screen and connectivity receiver instance, while registered.
     */
    protected ConnectivityReceiver receiver = null;
    /**
     * Main-thread handler.
     */
    public Handler mainHandler;
    public SparseArray handlers;
    public Class mainActivityClass = null;
    /**
     * App version number.
     */
    public float versionNumber;
    /**
     * Ad banner handler class.
     */
    protected Class bannerClass = null;
    public Class fallbackClass = null;
    public int mode = 0;
    /**
     * Package prefix.
     */
    public String packagePrefix = null;
    /**
     * Market url.
     */
    public String marketUrl = null;
    protected int adPlacement;
    /**
     * Start counts per activity class name.
     */
    protected HashMap activityCounts = null;
    /**
     * true if internet connectivity available.
     */
    boolean online;
    protected boolean screenOn;
    /**
     * Number of registrations of the screen/network receiver.
     * The receiver is registered while non-zero.
     */
    protected int receiverCount;
    public GameSkin skin = null;
    /**
     * Current activity.
     */
    public WeakReference currentActivityRef;
    protected WeakReference listenerRef;
    public FontRenderer glyphFont = null;
    public FontRenderer gameFont = null;
    public FontRenderer descFont = null;
    public FontRenderer logoFont = null;
    public int bufferSize = 16384;
    public int counter = 0;
    /**
     * App state; set to 7 by setPlacement().
     */
    public int appState = 0;
    /**
     * Special christmas version flag.
     */
    public int xmasMode = 0;

    public BaseApplication() {
        // The static instance is set in the constructor, so it is available before onCreate runs.
        instance = this;
        modules = new ArrayList();
        adPlacement = -1;
        packagePrefix = "eu.bl.";
        marketUrl = "market://search?q=pub:Example Publisher";
    }

    /**
     * Track activity start.
     *
     * @param activity Activity
     */
    public final void trackActivity(Activity activity) {
        // A repeat call for the activity that is already current is not counted again.
        if (activity != null && (currentActivityRef == null || currentActivityRef.get() != activity)) {
            String activityName = activity.getClass().getName();
            // This throws if called before onCreate, because activityCounts is created there.
            Integer cnt = (Integer) activityCounts.get(activityName);
            activityCounts.put(activityName, cnt == null ? 1 : cnt + 1);
            currentActivityRef = new WeakReference(activity);
        }
    }

    /**
     * Describe device as model:release/maxMemoryMB;
     *
     * @return description
     */
    public final String describeDevice() {
        return Build.MODEL + ":" + Build.VERSION.RELEASE + "/" + (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + ';';
    }

    /**
     * Initialise buffers.
     */
    public void onCreate() {
        mainHandler = new Handler();
        handlers = new SparseArray();
        ApplicationInfo ai = getApplicationInfo();
        // The manifest theme is applied before super.onCreate.
        if (ai.theme != 0) {
            setTheme(ai.theme);
        }

        super.onCreate();
        describeDevice();
        activityCounts = new HashMap();
        // query connectivity manager for existing state
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // This seeds the online flag; after that, only ConnectivityReceiver updates it.
        online = info != null && info.isConnectedOrConnecting();
    }

    /**
     * Return true if ads are enabled (online and active).
     *
     * @return whether ads enabled
     */
    public final boolean isAdsEnabled() {
        return online && hasActiveSession();
    }

    /**
     * Create the banner handler, or a plain Handler if ads are disabled or creation fails.
     *
     * @return handler
     */
    public final Handler createHandler(Activity act) {
        Handler ret = null;

        if (Globals.adsDisabled) {
            return new Handler();
        }

        try {
            // A missing bannerClass or a failed instantiation falls back to a plain Handler
            // through the catch.
            ret = (AdBannerHandler) bannerClass.newInstance();
            ((AdBannerHandler) ret).setActivity(act);
        } catch (Throwable t) {
            ret = new Handler();
        }

        return ret;
    }

    public final boolean hasActiveSession() {
        return screenOn || receiverCount > 0;
    }

    /**
     * Register screen and connectivity receiver if not already done.
     */
    protected final void registerScreenReceiver() {
        // Only the first registration, when the count goes from 0 to 1, creates and registers the
        // receiver; later calls only raise the count.
        if (receiverCount++ <= 0) {
            receiver = new ConnectivityReceiver(this);
            // intent-filter for user-present
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);

            // also screen off and connectivity changes
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(receiver, filter);
            GameSession.instance.failCount = 0;
            GameSession.checkAndReport();
        }
    }

    /**
     * Unregister screen receiver once no registrations remain.
     */
    protected final void unregisterScreenReceiver() {
        // This must be paired with registerScreenReceiver; the receiver is only removed when the
        // count drops back to zero.
        if (--receiverCount <= 0) {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }

            receiver = null;
        }
    }

    /**
     * Set listener activity.
     *
     * @param act activity to remember (weakly)
     */
    protected final void setListener(BaseActivity act) {
        if (listenerRef == null || listenerRef.get() != act) {
            listenerRef = new WeakReference(act);
        }
    }

    /**
     * Reset listener, if activity matches.
     *
     * @param act activity to verify against reference
     */
    protected final void clearListener(BaseActivity act) {
        if (listenerRef != null && listenerRef.get() == act) {
            listenerRef = null;
        }
    }

    /**
     * Return listener if present.
     *
     * @return activity if still reachable
     */
    public final BaseActivity getListener() {
        return listenerRef != null ? (BaseActivity) listenerRef.get() : null;
    }

    /**
     * Restart music, reload sound settings and notify the current activity.
     */
    public final void applyPreferences() {
        SoundManager.restartMusic();
        // This throws if no activity has been tracked yet, since currentActivityRef is still null.
        Activity act = (Activity) currentActivityRef.get();

        if (act instanceof BaseActivity) {
            ((BaseActivity) act).loadPreferences();
        }
    }

    /**
     * Return app icon if available.
     *
     * @param activity the context
     * @return icon drawable or null
     */
    public Drawable getAppIcon(Activity activity) {
        return null;
    }

    /**
     * Get whether placement is set.
     *
     * @return whether placement is known
     */
    public final boolean isPlacementSet() {
        return adPlacement >= 0;
    }

    /**
     * Read in version number, init as in startup.
     *
     * @return true if version changed
     */
    public boolean loadVersion() {
        boolean ret = true;

        try {
            String pkg = getPackageName();

            if (pkg.endsWith(".xmas")) {
                xmasMode = 1;
            }
        } catch (Throwable t) {
            ;
        }

        // The singletons are set up under the application lock so that they are created only once.
        synchronized (this) {
            Globals.init();
            SoundManager.init();
            Settings.ensureInstance();
            GameSession.install();
            SaveManager.ensureInstance();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
        String curVersion = prefs.getString("version", "0");
        String newVersion = "1.00";

        try {
            newVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable t) {
            ;
        }

        // A different stored version string counts as a change, including the first run, when "0"
        // is stored.
        if (curVersion.equals(newVersion)) {
            ret = false;
        }

        if (ret) {
            prefs.edit().putString("version", newVersion).commit();
        }

        // This throws if versionName is not a plain decimal number, such as "1.2.3".
        versionNumber = Float.parseFloat(newVersion);
        return ret;
    }

    /**
     * Initialise modules.
     */
    public void initModules() {
        modules.add(new BitmapCache());
        Globals.load();
    }

    /**
     * Release all resources.
     */
    public final void releaseResources() {
        SaveManager.update();
        BitmapCache.instance.recycleQueued();
        GameSession.instance.initResources();
    }

    /**
     * Set ad placement and app state.
     *
     * @param placement placement
     */
    public final void setPlacement(int placement) {
        adPlacement = placement;
        appState = 7;
    }

    @Override
    public void startActivity(Intent intent) {
        // only intents starting a new task are passed on
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            super.startActivity(intent);
        }
    }

}
