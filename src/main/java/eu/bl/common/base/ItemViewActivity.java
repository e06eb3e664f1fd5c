/*
 * Shows a list from the about layout, filled by a ResourceListAdapter whose resource id comes from
 * the intent. Each row's extras entry is treated as a URL to open on click.
 */
package eu.bl.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import unnamed.LayoutIds;

public class ItemViewActivity extends BaseActivity {
   protected void onCreate(Bundle bundle) {
      if(!this.redirectToSplashIfNeeded(bundle)) {
         // Set before BaseActivity.onCreate, which creates a plain Handler only when none exists.
         if(this.handler == null) {
            this.handler = BaseApplication.instance.createHandler(this);
         }

         int itemsResId = this.getIntExtraOrDefault("eu.bl.default", 0);
         if(this.adapter == null && itemsResId != 0) {
            this.adapter = new ResourceListAdapter(this, itemsResId);
         }

         // Setting the content here triggers onContentChanged, which binds the list view to the
         // adapter chosen above.
         this.setContentView(LayoutIds.aboutlayout);
         super.onCreate(bundle);
      }

   }

   public void onStart() {
      super.onStart();
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(850L);
      // Assumes the layout contains the list, since listView is used without a null check.
      this.listView.setAnimation(animation);
      animation.start();
   }

   protected final void onListItemClick(View view, int position, Object item) {
      String[] urls = ((ResourceListAdapter)this.adapter).extras;
      // A click opens nothing unless the position has a non-empty URL and the application reports
      // ads enabled. A failed launch is ignored.
      if(urls != null && position < urls.length && BaseApplication.instance.isAdsEnabled()) {
         String url = urls[position];
         if(url != null && url.length() != 0) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(1074266112);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.putExtra("com.android.browser.application_id", this.getPackageName());

            try {
               this.startActivity(intent);
            } catch (Throwable e) {
               ;
            }

         }
      }
   }
}
