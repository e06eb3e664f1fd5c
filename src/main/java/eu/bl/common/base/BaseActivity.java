/*
 * Sends every screen through the splash screen until the application's placement is set. After
 * that it ties shared services to the activity lifecycle: the screen receiver, the bitmap cache
 * context, sound, GameSession and an optional AdBannerHandler held in handler. Bits of stateFlags
 * choose per-subclass behaviour: 2 marks a redirect, 4 attaches to GameSession between resume and
 * pause, 8 submits on pause, 16 shows a toast on resume when ads are off, and 32 keeps the handler
 * on destroy. After each setContentView, onContentChanged binds the list, its adapter and click
 * listener, and places the banner.
 */
package eu.bl.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import eu.bl.common.graphics.BitmapCache;
import unnamed.ActivityInitializer;
import unnamed.CustomAttrs;
import unnamed.DrawableIds;
import unnamed.GameSession;
import unnamed.LifecycleCallbacks;
import unnamed.StringIds;

public class BaseActivity extends Activity {
   /**
    * Reset to 0 on each back press that reaches Activity.onBackPressed.
    */
   protected static long lastBackPressTime = 0L;
   /**
    * Holds either a Handler that a subclass set before onCreate or a plain Handler made there. The
    * ad methods run only when it is an AdBannerHandler.
    */
   public Handler handler;
   protected ListView listView;
   protected ContextAdapter adapter;
   protected AdapterView.OnItemClickListener itemClickListener;
   protected ArrayList clickableViews;
   protected View.OnClickListener clickListener;
   public int flags;
   /**
    * When this is non-zero, onContentChanged hides the list and applyListAnimation shows it again
    * with this layout animation.
    */
   protected int layoutAnimationResId = 0;
   protected boolean finishOnDestroy = false;
   protected int selectedIndex = -1;
   protected int stateFlags = 0;
   protected int handlerKey = 5;
   /**
    * headerResId and contentResId are passed to placeBanner in onContentChanged.
    */
   protected int headerResId = 0;
   protected int contentResId = 0;
   /**
    * Music id that SoundManager plays while this activity is shown.
    */
   public int musicRes = -1;

   public final void requestAd(boolean enabled) {
      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).showAd(this.handlerKey, enabled?1:2);
      }

   }

   public final void dispatchPendingState() {
      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).hideAd();
      }

   }

   /**
    * Returns true when the activity was sent to the splash screen and finished; callers must then
    * skip their own setup and return. On that path only Activity.onCreate has run, which the
    * platform requires before finish. The original intent travels under the extra "intent" so
    * SplashScreenActivity can restart it. Each subclass level calls this again from its own
    * onCreate; once placement is set, it returns false and records the activity each time.
    */
   public final boolean redirectToSplashIfNeeded(Bundle bundle) {
      BaseApplication application = BaseApplication.instance;
      boolean redirected;
      if(application.isPlacementSet()) {
         application.trackActivity(this);
         redirected = false;
      } else {
         super.onCreate(bundle);
         Intent intent = new Intent();
         intent.setClass(this, SplashScreenActivity.class);
         intent.putExtra("time", System.currentTimeMillis());
         intent.putExtra("intent", this.getIntent());
         intent.addFlags(16777216);
         this.startActivity(intent);
         this.finish();
         // bit 2 marks an activity that was sent to the splash screen
         this.stateFlags |= 2;
         redirected = true;
      }

      return redirected;
   }

   /**
    * For a redirected activity, onCreate skipped registering the screen receiver and the rest of
    * its setup. So only Activity.onDestroy runs here, and the cleanup is skipped.
    */
   public final boolean skipDestroyIfRedirected() {
      boolean redirected;
      if((this.stateFlags & 2) == 0) {
         redirected = false;
      } else {
         super.onDestroy();
         redirected = true;
      }

      return redirected;
   }

   /**
    * Subclasses may set handler or adapter before calling this, and the null check keeps theirs.
    * The redirect check must come first because, on redirect, it has already called
    * Activity.onCreate itself.
    */
   protected void onCreate(Bundle bundle) {
      if(!this.redirectToSplashIfNeeded(bundle)) {
         ActivityInitializer.setup(this, new LifecycleCallbacks());
         if(Globals.fullscreen) {
            this.getWindow().setFlags(1152, 1152);
         }

         BaseApplication.instance.registerScreenReceiver();
         BitmapCache.instance.setContext(this);
         if(this.handler == null) {
            this.handler = new Handler();
         }

         this.setVolumeControlStream(3);
         super.onCreate(bundle);
      }

   }

   protected void onDestroy() {
      if(!this.skipDestroyIfRedirected()) {
         BaseApplication.instance.unregisterScreenReceiver();
         this.listView = null;
         this.adapter = null;
         this.itemClickListener = null;
         if(this.clickableViews != null) {
            this.clickableViews.clear();
            this.clickableViews = null;
            this.clickListener = null;
         }

         // With bit 32 set, the handler and its pending callbacks survive destruction. Otherwise
         // every queued message is dropped and an AdBannerHandler is destroyed.
         if(this.handler != null && (this.stateFlags & 32) == 0) {
            this.handler.removeCallbacksAndMessages(null);
            if(this.handler instanceof AdBannerHandler) {
               ((AdBannerHandler)this.handler).destroy();
            }

            this.handler = null;
         }

         if(this.getWindow() != null) {
            Globals.recycleView(this.findViewById(16908290));
         }

         super.onDestroy();
      }

   }

   protected void onStart() {
      super.onStart();
      BitmapCache.instance.setContext(this);
      SoundManager.onActivityStart(this);
      this.applyListAnimation();
      // onStop clears this listener and stops the sound, mirroring onStart.
      BaseApplication.instance.setListener(this);
   }

   protected void onStop() {
      BaseApplication.instance.clearListener(this);
      SoundManager.onActivityStop(this);
      super.onStop();
   }

   protected void onResume() {
      super.onResume();
      BitmapCache.instance.setContext(this);
      this.onReadyForInteraction();
      // Bit 4 pairs this attach with clearActivity in onPause.
      if((this.stateFlags & 4) != 0) {
         GameSession.instance.setActivity(this);
         GameSession.checkAndReport();
      }

      SoundManager.onActivityStart(this);
      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).enable();
      }

      // The toast appears only for activities with bit 16, and only when the application reports
      // ads disabled.
      if((this.stateFlags & 16) != 0 && !BaseApplication.instance.isAdsEnabled()) {
         GameSession.instance.showResourceToast(StringIds.netstate_toast, BitmapCache.instance.decodeResource(DrawableIds.sn_checkbox_checked, 2, false), CustomAttrs.SocialImageToast, 0, true);
      }

      GameSession.instance.onActivityResumed(this, 1);
   }

   protected void onPause() {
      if((this.stateFlags & 8) != 0) {
         GameSession.instance.submitAll();
      }

      if((this.stateFlags & 4) != 0) {
         GameSession.instance.clearActivity(this);
      }

      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).disable();
      }

      super.onPause();
   }

   /**
    * Returns true only when the handler is an AdBannerHandler whose canShow reports true.
    * handleBackPressed then keeps the back press from Activity.
    */
   public final boolean consumeBackPress() {
      return this.handler instanceof AdBannerHandler && ((AdBannerHandler)this.handler).canShow();
   }

   public final void handleBackPressed(boolean allowConsume, boolean unused) {
      // Passing allowConsume as false forces normal back handling.
      if(!allowConsume || !this.consumeBackPress()) {
         lastBackPressTime = 0L;
         super.onBackPressed();
      }

   }

   public void onBackPressed() {
      this.handleBackPressed(true, true);
   }

   public void onWindowFocusChanged(boolean hasFocus) {
      if(hasFocus) {
         this.onReadyForInteraction();
      }

      super.onWindowFocusChanged(hasFocus);
   }

   /**
    * Called from onResume and again on each gain of window focus. An override can therefore run
    * several times per resume and must tolerate repeats.
    */
   protected void onReadyForInteraction() {
   }

   /**
    * Falls back to defaultValue when the intent has no extras or lacks the key.
    */
   public final int getIntExtraOrDefault(String key, int defaultValue) {
      Bundle extras = this.getIntent().getExtras();
      return extras != null?extras.getInt(key, defaultValue):defaultValue;
   }

   public final void applyListAnimation() {
      if(this.layoutAnimationResId != 0 && this.listView != null) {
         LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, this.layoutAnimationResId);
         this.listView.setVisibility(0);
         this.listView.setCacheColorHint(0);
         int childCount = this.listView.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            this.listView.getChildAt(index).setDrawingCacheBackgroundColor(0);
         }

         this.listView.setLayoutAnimation(controller);
      }

   }

   /**
    * Runs after each setContentView, so views, the list and the banner are rebound to the newly
    * inflated layout.
    */
   public void onContentChanged() {
      super.onContentChanged();
      if(this.clickableViews != null) {
         int size = this.clickableViews.size();

         // Rebind the click listener to the views of the new content
         for(int index = 0; index < size; ++index) {
            // Each stored view's id must exist in the new layout, because the view found by that
            // id gets the listener without a null check.
            View oldView = (View)this.clickableViews.get(index);
            oldView.setOnClickListener(null);
            this.clickableViews.set(index, this.findViewById(oldView.getId()));
            ((View)this.clickableViews.get(index)).setOnClickListener(this.clickListener);
         }
      }

      this.listView = (ListView)this.findViewById(16908298);
      if(this.listView != null) {
         this.listView.setAdapter(this.adapter);
         if(this.layoutAnimationResId != 0) {
            this.listView.setVisibility(4);
         }

         // Created once and reused. It forwards clicks to onListItemClick with the adapter's item
         // at that position.
         if(this.itemClickListener == null) {
            this.itemClickListener = new ItemClickListener(this);
         }

         this.listView.setOnItemClickListener(this.itemClickListener);
      }

      // The drawable from getAppIcon becomes the background of the content view's first child when
      // both exist.
      Drawable background = BaseApplication.instance.getAppIcon(this);
      if(background != null) {
         ViewGroup content = (ViewGroup)this.findViewById(16908290);
         if(content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setBackgroundDrawable(background);
         }
      }

      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).placeBanner(this.contentResId, this.headerResId);
      }

   }

   public void onConfigurationChanged(Configuration configuration) {
      if(this.handler instanceof AdBannerHandler) {
         ((AdBannerHandler)this.handler).onConfigChanged(configuration);
      }

      super.onConfigurationChanged(configuration);
   }

   /**
    * Runs before every setContentView overload, so the bitmap cache holds this activity as its
    * context during inflation.
    */
   public final void applyThemeStyle() {
      BitmapCache.instance.setContext(this);
   }

   public void setContentView(int layoutResId) {
      this.applyThemeStyle();
      super.setContentView(layoutResId);
   }

   public void setContentView(View view) {
      this.applyThemeStyle();
      super.setContentView(view);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      this.applyThemeStyle();
      super.setContentView(view, params);
   }

   /**
    * Only request code 1 is forwarded to GameSession; other results are ignored.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(requestCode == 1) {
         GameSession.instance.onActivityResult(requestCode, resultCode, data);
      }

   }

   /**
    * Returns null for every id, so no managed dialog is created here.
    */
   protected Dialog onCreateDialog(int id) {
      if((this.stateFlags & 2) != 0) {
         ;
      }

      return null;
   }

   protected void onListItemClick(View view, int position, Object item) {
   }

   /**
    * Reloads the preferences after a settings change.
    */
   public void loadPreferences() {
   }

   public final void invalidateContent() {
      this.invalidateChildrenById(this.findViewById(16908290), 0);
   }

   // Invalidates the view tree; with a non-zero id only views with that id
   public final void invalidateChildrenById(View view, int viewId) {
      if(view != null) {
         // With viewId 0 every view in the tree is invalidated. With 42, only views whose id is 42
         // are invalidated, though the recursion still walks every descendant.
         if(viewId == 0 || view.getId() == viewId) {
            view.postInvalidate();
         }

         if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            int childCount = group.getChildCount();

            for(int index = 0; index < childCount; ++index) {
               this.invalidateChildrenById(group.getChildAt(index), viewId);
            }
         }
      }

   }

   /**
    * The shadow's offset and blur radius scale with screen density: at density 2, each is 2.6
    * pixels.
    */
   public static void setShadow(View view) {
      if(view instanceof TextView) {
         float density = BaseApplication.instance.getResources().getDisplayMetrics().density;
         ((TextView)view).setShadowLayer(1.3F * density, 1.3F * density, density * 1.3F, -16777216);
      }

   }
}
