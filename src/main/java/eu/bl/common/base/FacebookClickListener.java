package eu.bl.common.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.StringIds;

/**
 * Opens the publisher's page in the browser when the splash screen's facebook view is tapped.
 */
class FacebookClickListener implements View.OnClickListener {
   final SplashScreenActivity activity;

   FacebookClickListener(SplashScreenActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      // The target URL comes from a string resource, not from code.
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.activity.getString(StringIds.facebook_url)));
      // BROWSABLE limits the targets to activities that accept links from a browser context.
      intent.addCategory("android.intent.category.BROWSABLE");

      // A failed launch, such as no app for the URL, is ignored.
      try {
         this.activity.startActivity(intent);
      } catch (Throwable e) {
         ;
      }
   }
}
