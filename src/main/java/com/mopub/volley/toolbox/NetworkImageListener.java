/*
 * Applies image responses to a NetworkImageView, reading its error and default image ids when each
 * response arrives rather than when the listener is built.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.VolleyError;

class NetworkImageListener implements ImageLoader.ImageListener {
   final NetworkImageView view;
   final boolean isInLayoutPass;

   NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
      this.view = view;
      this.isInLayoutPass = isInLayoutPass;
   }

   public void onErrorResponse(VolleyError error) {
      if(this.view.mErrorImageId != 0) {
         this.view.setImageResource(this.view.mErrorImageId);
      }

   }

   public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
      // An immediate response during a layout pass is posted as a DeferredResponse so the view is
      // not changed mid-layout; the posted run comes back here with isImmediate false.
      if(isImmediate && this.isInLayoutPass) {
         this.view.post(new DeferredResponse(this, container));
      } else if(container.getBitmap() != null) {
         this.view.setImageBitmap(container.getBitmap());
      } else if(this.view.mDefaultImageId != 0) {
         this.view.setImageResource(this.view.mDefaultImageId);
      }

   }
}
