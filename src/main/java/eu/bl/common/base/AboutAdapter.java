package eu.bl.common.base;

import android.content.Context;
import android.graphics.Bitmap;

import eu.bl.common.graphics.BitmapCache;
import unnamed.DrawableIds;
import unnamed.StringIds;
import unnamed.StyleResourceIds;

public class AboutAdapter extends ResourceListAdapter {
   public AboutAdapter(Context context, int itemsResId) {
      super(context, itemsResId);
      int installerType = AboutActivity.getInstallerType();
      // With an unknown installer the list stays as loaded. Example: 5 loaded rows become 7, with
      // rows 5 and 6 as the store entries.
      if(installerType != 0) {
         // Append "rate" and "other apps" store entries
         this.count += 2;
         String[] oldLabels = this.labels;
         this.labels = new String[this.count];
         // The copies assume each old array holds at most the old count of entries.
         int length = oldLabels.length;

         int index;
         for(index = 0; index < length; ++index) {
            this.labels[index] = oldLabels[index];
         }

         this.labels[this.count - 2] = context.getString(StringIds.about_market_rate);
         this.labels[this.count - 1] = context.getString(StringIds.about_market_others);
         String[] oldUrls = this.urls;
         this.urls = new String[this.count];
         length = oldUrls.length;

         for(index = 0; index < length; ++index) {
            this.urls[index] = oldUrls[index];
         }

         this.urls[this.count - 2] = AboutActivity.getStoreUrl(installerType);
         this.urls[this.count - 1] = AboutActivity.getStoreUrlWithAll(installerType);
         Bitmap[] oldIcons = this.icons;
         this.icons = new Bitmap[this.count];
         length = oldIcons.length;

         for(index = 0; index < length; ++index) {
            this.icons[index] = oldIcons[index];
         }

         this.icons[this.count - 2] = BitmapCache.instance.decodeResource(DrawableIds.about_rate, 2, false);
         this.icons[this.count - 1] = BitmapCache.instance.decodeResource(DrawableIds.about_market, 2, false);
         int[] oldStyles = this.styles;
         this.styles = new int[this.count];
         // The loop stops before the last slot, which is set below. Missing old styles are padded
         // with defaultStyle.
         index = this.count - 1;

         for(int styleIndex = 0; styleIndex < index; ++styleIndex) {
            this.styles[styleIndex] = styleIndex < oldStyles.length?oldStyles[styleIndex]:this.defaultStyle;
         }

         this.styles[this.count - 2] = this.styles[this.count - 1] = StyleResourceIds.Theme_ItemView_AboutLine_ImageBack;
      }

      this.notifyDataSetChanged();
   }
}
