/*
 * Forwards list item clicks to the owning BaseActivity's onListItemClick. It passes the item that
 * the activity's current adapter returns for that position.
 */
package eu.bl.common.base;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
   final BaseActivity activity;

   ItemClickListener(BaseActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.activity.onListItemClick(view, position, this.activity.adapter.getItem(position));
   }
}
