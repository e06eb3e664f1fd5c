/*
 * Holds the text and bitmap for one list row, loaded from resource ids at construction, and copies
 * them onto an ItemView. An id of 0 leaves that field null, and bindToView does nothing for a null
 * view.
 */
package eu.bl.common.base;

import android.content.res.Resources;
import android.graphics.Bitmap;

import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.ItemView;

public class ItemData {
   public String text;
   public Bitmap image;

   public ItemData(int textResId, int imageResId) {
      Resources resources = BaseApplication.instance.getResources();
      if(textResId != 0) {
         this.text = resources.getString(textResId);
      }

      if(imageResId != 0) {
         this.image = BitmapCache.getBitmap(imageResId);
      }

   }

   public final void bindToView(ItemView view) {
      if(view != null) {
         view.setMainText0(this.text);
         view.setMainImage(this.image);
      }

   }
}
