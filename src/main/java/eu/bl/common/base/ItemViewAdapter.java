/*
 * Adapts an array of ItemData to a list. It builds one ItemView per position on first request and
 * reuses it afterwards instead of the recycled convertView.
 */
package eu.bl.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import eu.bl.common.graphics.ItemView;

public class ItemViewAdapter extends ContextAdapter {
   public ItemData[] items;
   public ItemView[] itemViews;

   public ItemViewAdapter(Context context, int resourceId, ItemData[] items) {
      super(context, resourceId);
      this.items = items;
      this.itemViews = this.items != null?new ItemView[this.items.length]:null;
   }

   public int getCount() {
      return this.items != null?this.items.length:0;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      ItemView itemView = this.itemViews[position];
      if(itemView == null) {
         itemView = new ItemView(this.context, null, this.resourceId);
         this.itemViews[position] = itemView;
         // Data is bound only when the view is created, so a cached view does not show later
         // changes to items[position].
         this.items[position].bindToView(itemView);
      }

      return itemView;
   }

   public int getItemViewType(int position) {
      return -2;
   }
}
