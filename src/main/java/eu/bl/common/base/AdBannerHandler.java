/*
 * Sizes and places a banner ad view using screen size classes computed once when the class loads.
 * showAd records a pending ad type and slot, then calls the onAdShown hook, but only when ads are
 * enabled and no valid item 512 is held. hideAd stamps setting 100 with the current time, and
 * isExpired measures from that stamp. placeBanner finds the first child of the activity's content
 * view and passes it to placeBannerIn, which adds a placeholder view with id ViewIds.ad when
 * placement is refused. applyLayout and sizeView pin that view to the bottom right and size it,
 * and onConfigChanged resizes it after a rotation.
 */
package eu.bl.common.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import unnamed.ExpiringBuffer;
import unnamed.SaveManager;
import unnamed.ViewIds;

/**
 * Handler subclass managing the banner ad view.
 * <br/><br/>
 *
 */
public class AdBannerHandler extends Handler {
    protected boolean interstitialShown;
    protected WeakReference activityRef;
    /**
     * While this is non-null, placeBanner and placeBannerIn return false without placing anything.
     */
    protected WeakReference bannerView;
    protected int slotIndex;
    protected boolean enabled = true;
    /**
     * Ad type requested by showAd, or 0 when none; hideAd moves it into previousType.
     */
    protected int pendingType = 0;
    protected int previousType = 0;
    protected static float density;
    protected static int widthClass;
    protected static int heightClass;
    public int adWidth;
    public int adHeight;

    static {
        // Size classes come from the screen's short and long sides in dp, rounded up: 768 or more
        // gives class 3, 468 or more gives class 2, and anything smaller gives class 1. For
        // example, 1080 by 1920 px at density 3 gives 360 and 640 dp, so widthClass is 1 and
        // heightClass is 2.
        DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
        density = dm.density;
        int shortSide = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        shortSide = (int) Math.ceil(shortSide / density);
        int longSide = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        longSide = (int) Math.ceil(longSide / density);
        widthClass = shortSide >= 768 ? 3 : shortSide >= 468 ? 2 : 1;
        heightClass = longSide >= 768 ? 3 : longSide >= 468 ? 2 : 1;
    }

    public AdBannerHandler() {}

    public final void setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    protected void onAdShown() {}

    /**
     * Place the banner into the first child of the activity's content view.
     *
     * @param width  requested width class
     * @param height requested height class
     * @return true if placed
     */
    public final boolean placeBanner(int width, int height) {
        if (width == 0 && height == 0) {
            return false;
        } else {
            // Requested classes are clamped to what the screen allows. The unclamped values are
            // still passed on, and placeBannerIn clamps them again.
            adWidth = width <= widthClass ? width : widthClass;
            adHeight = height <= heightClass ? height : heightClass;

            Activity activity = null;

            if (activityRef != null) {
                activity = (Activity) activityRef.get();
            }

            if (bannerView == null && activity != null) {
                View content = activity.findViewById(android.R.id.content);

                // Only a content view that is a ViewGroup with at least one child qualifies, and
                // the banner goes into that first child.
                return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() != 0
                        ? placeBannerIn((ViewGroup) ((ViewGroup) content).getChildAt(0), width, height) : false;
            }
        }

        return false;
    }

    public void reset() {
        pendingType = 0;
    }

    public final boolean isExpired(int minutes) {
        long now = Globals.currentTime();
        long last = Settings.getSetting(100, 0L);
        // The result is true when the stamp lies in the future or is more than the given minutes
        // old. For example, with minutes 5 and a stamp of 1000000, the window ends at 1300000, so
        // a current time of 1300001 counts as expired.
        return last > now || now > last + minutes * 60000L;
    }

    public final void showAd(int slot, int type) {
        if (BaseApplication.instance.isAdsEnabled() && (type == 1 || type == 2)) {
            ExpiringBuffer buffer = (ExpiringBuffer) SaveManager.instance.findItem(512);

            // Type 2 skips the expiry check, while type 1 uses the slot as the expiry in minutes.
            if ((buffer == null || !buffer.isValid()) && (type != 1 || isExpired(slot))) {
                pendingType = type;
                slotIndex = slot;
                onAdShown();
            }
        }
    }

    public boolean hideAd() {
        Settings.instance.putSetting(100, Globals.currentTime());
        previousType = pendingType;
        pendingType = 0;
        return true;
    }

    public boolean canShow() {
        return false;
    }

    protected boolean canPlaceIn(ViewGroup view) {
        return false;
    }

    /**
     * Place the banner into the given view group; adds a placeholder view if it cannot be placed.
     *
     * @param view   target view group
     * @param width  requested width class
     * @param height requested height class
     * @return true if placed
     */
    public final boolean placeBannerIn(ViewGroup view, int width, int height) {
        if (width == 0 && height == 0) {
            return false;
        } else {
            adWidth = width > widthClass ? widthClass : width;
            adHeight = height > heightClass ? heightClass : height;

            if (bannerView == null && view != null) {
                ExpiringBuffer buffer = (ExpiringBuffer) SaveManager.instance.findItem(512);

                // A valid item 512, or a refusal from canPlaceIn, leaves a bare placeholder View.
                // It is added only if no view with the ad id is already present, so repeated calls
                // do not stack placeholders.
                if (buffer != null && buffer.isValid() || !canPlaceIn(view)) {
                    if (view.findViewById(ViewIds.ad) == null) {
                        addBanner(view, new View(view.getContext()), isPortrait());
                    }

                    return false;
                }

                return true;
            }
        }

        return false;
    }

    public void saveView(View view) {
        Globals.unbindView(view);
        Globals.releaseView(view);
    }

    public final void onConfigChanged(Configuration config) {
        View view = null;
        if (this.bannerView != null) {
            view = (View) this.bannerView.get();
        }

        if (view != null) {
            // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
            boolean portrait = config.orientation == 1;
            this.sizeView(view, portrait);
        }

    }

    public final void destroy() {
        this.reset();
        if (this.bannerView != null) {
            View view = (View) this.bannerView.get();
            if (view != null) {
                // The view is detached from its parent before saveView is given it.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                this.saveView(view);
            }
        }

        this.bannerView = null;
        this.activityRef = null;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final void enable() {
        this.enabled = true;
    }

    public final boolean isPortrait() {
        DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
        return dm.widthPixels <= dm.heightPixels;
    }

    protected final void addBanner(ViewGroup viewgroup, View view, boolean flag) {
        view.setId(ViewIds.ad);
        viewgroup.addView(view);
        applyLayout(view, flag);
    }

    public final void applyLayout(View view, boolean flag) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;
            // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT. The LinearLayout
            // branch uses the matching Gravity.BOTTOM | Gravity.RIGHT.
            rp.addRule(12);
            rp.addRule(11);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.gravity = 0x50 | 0x5;
        }
        sizeView(view, flag);
    }

    protected final void sizeView(View view, boolean isPortrait) {
        // One class drives both dimensions: adWidth in portrait and adHeight in landscape. Class 2
        // at density 2 gives 468 by 60 dp, which is 936 by 120 px.
        int width = isPortrait ? adWidth : adHeight;
        width = width >= 3 ? 728 : width >= 2 ? 468 : 320;
        width = (int) Math.ceil(width * density);
        int height = isPortrait ? adWidth : adHeight;
        height = height >= 3 ? 90 : height >= 2 ? 60 : 50;
        height = (int) Math.ceil(height * density);
        if (isPortrait) {
            DisplayMetrics dm = BaseApplication.instance.getResources().getDisplayMetrics();
            // In portrait, the width becomes the screen's shorter side in pixels.
            width = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout is requested only when the size actually changes. A view with no layout params is
        // left alone.
        if (lp != null && (lp.width != width || lp.height != height)) {
            lp.width = width;
            lp.height = height;
            view.requestLayout();
        }
    }
}
