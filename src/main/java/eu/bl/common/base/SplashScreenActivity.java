/*
 * Keeps the app on a splash layout until the application's placement is set. It then starts either
 * the main activity or the activity that BaseActivity redirected here, and finishes. While the
 * SplashLoadTask is still pending, it is posted half a second after each resume, and onPause drops
 * any pending post. launchMainIfReady needs both the resumed flag and the placement, so it is
 * tried on resume, and also directly in onCreate when placement is already set.
 */
package eu.bl.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class SplashScreenActivity extends Activity {
   Handler handler;
   SplashLoadTask task;
   boolean resumed;

   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if(!BaseApplication.instance.isPlacementSet()) {
         BaseApplication.instance.screenOn = true;
         if(BaseApplication.instance.getPackageName().endsWith(".landscape")) {
            this.getWindow().setFlags(1024, 1024);
         }

         this.setContentView(LayoutIds.splashscreenlayout);
         this.setVolumeControlStream(3);
         View facebookView = this.findViewById(ViewIds.facebook);
         if(facebookView != null) {
            facebookView.setClickable(true);
            facebookView.setOnClickListener(new FacebookClickListener(this));
         }

         this.handler = new Handler();
         this.task = new SplashLoadTask(this);
      } else {
         // Handler and task stay null on this path. launchMainIfReady finishes the activity at
         // once because placement is already set.
         this.resumed = true;
         this.launchMainIfReady();
      }

   }

   public final void launchMainIfReady() {
      if(this.resumed && BaseApplication.instance.isPlacementSet()) {
         Intent intent = new Intent();
         Bundle extras = this.getIntent().getExtras();
         Intent pendingIntent = (Intent)(extras != null?extras.get("intent"):null);
         // Without a pending intent the app's main activity class starts. Otherwise the redirected
         // activity's component and extras are restored.
         if(pendingIntent == null) {
            intent.setClass(this, BaseApplication.instance.mainActivityClass);
         } else {
            intent.setComponent(pendingIntent.getComponent());
            // putExtras copies the redirected intent's extras, so the values that activity expects
            // survive the trip through the splash screen.
            intent.putExtras(pendingIntent);
         }

         intent.putExtra("time", SystemClock.uptimeMillis());
         intent.addFlags(16777216);
         this.startActivity(intent);
         this.finish();
      }

   }

   public void onResume() {
      super.onResume();
      this.resumed = true;
      this.launchMainIfReady();
      if(!BaseApplication.instance.isPlacementSet() && this.task.getStatus() == AsyncTask.Status.PENDING) {
         // Removing the callback first keeps repeated resumes from queuing the task twice.
         this.handler.removeCallbacks(this.task);
         this.handler.postDelayed(this.task, 500L);
      }

   }

   public void onPause() {
      this.resumed = false;
      this.handler.removeCallbacks(this.task);
      super.onPause();
   }

   public void onDestroy() {
      this.task = null;
      this.handler = null;
      View facebookView = this.findViewById(ViewIds.facebook);
      if(facebookView != null) {
         facebookView.setOnClickListener(null);
      }

      BaseApplication.instance.screenOn = false;
      super.onDestroy();
   }
}
