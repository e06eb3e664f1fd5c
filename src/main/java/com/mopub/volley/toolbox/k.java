package com.mopub.volley.toolbox;

import com.mopub.volley.VolleyError;

class k implements ImageLoader.ImageListener {
   final NetworkImageView b;
   final boolean a;

   k(NetworkImageView view, boolean isInLayoutPass) {
      this.b = view;
      this.a = isInLayoutPass;
   }

   public void onErrorResponse(VolleyError error) {
      if(this.b.mErrorImageId != 0) {
         this.b.setImageResource(this.b.mErrorImageId);
      }

   }

   public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
      // An immediate result during a layout pass is posted for later instead of changing the view
      // now. The posted call passes false, so it is handled only once.
      if(isImmediate && this.a) {
         this.b.post(new l(this, container));
      } else if(container.getBitmap() != null) {
         this.b.setImageBitmap(container.getBitmap());
      } else if(this.b.mDefaultImageId != 0) {
         this.b.setImageResource(this.b.mDefaultImageId);
      }

   }
}
