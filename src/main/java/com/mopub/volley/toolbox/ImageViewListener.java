/*
 * Shows a loaded image in a plain ImageView: the bitmap when the container has one, otherwise the
 * default or error resource passed in at construction.
 */
package com.mopub.volley.toolbox;

import android.widget.ImageView;

import com.mopub.volley.VolleyError;

final class ImageViewListener implements ImageLoader.ImageListener {
   final int errorImageResId;
   final ImageView imageView;
   final int defaultImageResId;

   ImageViewListener(int errorResId, ImageView imageView, int defaultResId) {
      this.errorImageResId = errorResId;
      this.imageView = imageView;
      this.defaultImageResId = defaultResId;
   }

   public final void onErrorResponse(VolleyError error) {
      // A resource id of 0 means no error image was given, so the view keeps whatever it showed
      // before.
      if(this.errorImageResId != 0) {
         this.imageView.setImageResource(this.errorImageResId);
      }

   }

   public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
      // A container without a bitmap falls back to the default image; with neither, the view is
      // left unchanged.
      if(container.getBitmap() != null) {
         this.imageView.setImageBitmap(container.getBitmap());
      } else if(this.defaultImageResId != 0) {
         this.imageView.setImageResource(this.defaultImageResId);
      }

   }
}
