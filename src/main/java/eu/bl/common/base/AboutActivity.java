/*
 * Shows the about list and works out which app store installed the app, so store links can be
 * offered. onCreate picks the list's resource from an intent extra before the ItemViewActivity
 * setup runs. AboutAdapter uses getInstallerType with the two URL builders to append store
 * entries.
 */
package eu.bl.common.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import unnamed.ResourceAttrs;

public class AboutActivity extends ItemViewActivity {
   protected void onCreate(Bundle bundle) {
      if(!this.redirectToSplashIfNeeded(bundle)) {
         // The adapter is set before super.onCreate, so ItemViewActivity finds it non-null and
         // does not build a plain ResourceListAdapter.
         int itemsResId = this.getIntExtraOrDefault("eu.bl.default", ResourceAttrs.about_array);
         if(itemsResId != 0) {
            this.adapter = new AboutAdapter(this, itemsResId);
         }

         super.onCreate(bundle);
      }

   }

   // 1 = Google Play, 2 = Amazon store, 0 = unknown
   public static int getInstallerType() {
      PackageManager packageManager = BaseApplication.instance.getPackageManager();
      String installer = packageManager.getInstallerPackageName(BaseApplication.instance.getPackageName());
      // The match ignores case. A null installer falls through to the type 2 device checks.
      if(installer != null && (installer.equalsIgnoreCase("com.google.android.feedback") || installer.equalsIgnoreCase("com.android.vending"))) {
         return 1;
      } else {
         try {
            if(Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
               return 2;
            }

            if(Build.MODEL.toLowerCase().contains("kindle fire")) {
               return 2;
            }

            // getPackageInfo throws when the package is absent; the catch below turns that into 0.
            if(packageManager.getPackageInfo("com.amazon.venezia", 0) != null) {
               return 2;
            }
         } catch (Throwable e) {
            return 0;
         }

         return 0;
      }
   }

   public static String getStoreUrl(int installerType) {
      String url;
      switch(installerType) {
      case 1:
         url = "market://details?id=" + BaseApplication.instance.getPackageName();
         break;
      case 2:
         url = "http://www.amazon.com/gp/mas/dl/android?p=" + BaseApplication.instance.getPackageName();
         break;
      default:
         url = "";
      }

      return url;
   }

   public static String getStoreUrlWithAll(int installerType) {
      String url;
      switch(installerType) {
      case 1:
         url = BaseApplication.instance.marketUrl;
         break;
      case 2:
         url = "http://www.amazon.com/gp/mas/dl/android?p=" + BaseApplication.instance.getPackageName() + "&showAll=1";
         break;
      default:
         url = "";
      }

      return url;
   }
}
