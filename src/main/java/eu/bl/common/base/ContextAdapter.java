package eu.bl.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * List adapter keeping its context and the style or resource id its item views are built with.
 */
public abstract class ContextAdapter extends BaseAdapter {
   protected Context context;
   protected int resourceId;

   public ContextAdapter(Context context, int resourceId) {
      this.context = context;
      this.resourceId = resourceId;
   }

   /**
    * Items are not exposed; a subclass that needs them overrides this.
    */
   public Object getItem(int position) {
      return null;
   }

   /**
    * The position doubles as the id, so ids follow positions and are not stable when the data
    * changes.
    */
   public long getItemId(int position) {
      return position;
   }
}
