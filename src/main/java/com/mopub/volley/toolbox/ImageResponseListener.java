/*
 * Receives a decoded image from a request and reports it to ImageLoader.onGetImageSuccess,
 * together with the cache key captured at creation. The untyped onResponse casts the response to
 * Bitmap and delegates.
 */
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.Response;

class ImageResponseListener implements Response.Listener {
   final ImageLoader loader;
   final String cacheKey;

   ImageResponseListener(ImageLoader loader, String cacheKey) {
      this.loader = loader;
      this.cacheKey = cacheKey;
   }

   public void onResponse(Object response) {
      this.onResponse((Bitmap)response);
   }

   public void onResponse(Bitmap bitmap) {
      this.loader.onGetImageSuccess(this.cacheKey, bitmap);
   }
}
