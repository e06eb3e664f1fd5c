package com.mopub.volley.toolbox;

import android.widget.ImageView;

import com.mopub.volley.VolleyError;

/**
 * Listener for a plain ImageView. A resource id of 0 means no fallback image is set in that case.
 */
final class f implements ImageLoader.ImageListener {
   final int a;
   final ImageView b;
   final int c;

   f(int errorResId, ImageView imageView, int defaultResId) {
      this.a = errorResId;
      this.b = imageView;
      this.c = defaultResId;
   }

   public final void onErrorResponse(VolleyError error) {
      if(this.a != 0) {
         this.b.setImageResource(this.a);
      }

   }

   public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
      // A success without a bitmap shows the default resource, or leaves the view as it is when
      // that id is 0.
      if(container.getBitmap() != null) {
         this.b.setImageBitmap(container.getBitmap());
      } else if(this.c != 0) {
         this.b.setImageResource(this.c);
      }

   }
}
