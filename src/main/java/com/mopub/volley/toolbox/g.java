package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.Response;

/**
 * Forwards a loaded bitmap to the loader under the cache key it was created with.
 */
class g implements Response.Listener {
   final ImageLoader b;
   final String a;

   g(ImageLoader loader, String cacheKey) {
      this.b = loader;
      this.a = cacheKey;
   }

   public void onResponse(Object response) {
      this.onResponse((Bitmap)response);
   }

   public void onResponse(Bitmap bitmap) {
      this.b.onGetImageSuccess(this.a, bitmap);
   }
}
