/*
 * Extends the resource-driven about list with a rate entry and an all-apps entry when
 * getInstallerType finds a known store. Each of the four parallel arrays (texts, extras, images,
 * styles) is regrown to itemCount, and the new entries go into its last two slots.
 * ItemViewActivity later opens a clicked row's extras entry as a URL.
 */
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
      if(installerType != 0) {
         // Append "rate" and "other apps" store entries
         this.itemCount += 2;
         String[] oldLabels = this.texts;
         this.texts = new String[this.itemCount];
         // The copy is bounded by the old array's length, so texts, extras and images must already
         // be non-null. If one of them was shorter than the old itemCount, the slots in between
         // stay null.
         int length = oldLabels.length;

         int index;
         for(index = 0; index < length; ++index) {
            this.texts[index] = oldLabels[index];
         }

         this.texts[this.itemCount - 2] = context.getString(StringIds.about_market_rate);
         this.texts[this.itemCount - 1] = context.getString(StringIds.about_market_others);
         String[] oldUrls = this.extras;
         this.extras = new String[this.itemCount];
         length = oldUrls.length;

         for(index = 0; index < length; ++index) {
            this.extras[index] = oldUrls[index];
         }

         this.extras[this.itemCount - 2] = AboutActivity.getStoreUrl(installerType);
         this.extras[this.itemCount - 1] = AboutActivity.getStoreUrlWithAll(installerType);
         Bitmap[] oldIcons = this.images;
         this.images = new Bitmap[this.itemCount];
         length = oldIcons.length;

         for(index = 0; index < length; ++index) {
            this.images[index] = oldIcons[index];
         }

         this.images[this.itemCount - 2] = BitmapCache.instance.decodeResource(DrawableIds.about_rate, 2, false);
         this.images[this.itemCount - 1] = BitmapCache.instance.decodeResource(DrawableIds.about_market, 2, false);
         int[] oldStyles = this.styles;
         this.styles = new int[this.itemCount];
         // The loop stops before the last slot and uses defaultStyle past the end of the old
         // array. With 5 old items, itemCount is 7: styles[0..4] are copied, styles[5] gets
         // defaultStyle, and both styles[5] and styles[6] are then set below.
         index = this.itemCount - 1;

         for(int styleIndex = 0; styleIndex < index; ++styleIndex) {
            this.styles[styleIndex] = styleIndex < oldStyles.length?oldStyles[styleIndex]:this.defaultStyle;
         }

         this.styles[this.itemCount - 2] = this.styles[this.itemCount - 1] = StyleResourceIds.Theme_ItemView_AboutLine_ImageBack;
      }

      this.notifyDataSetChanged();
   }
}
