/*
 * Turns a Volley request error into a call to ImageLoader.onGetImageError, carrying the cache key
 * so the loader knows which pending image failed.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {
   final ImageLoader loader;
   final String cacheKey;

   ImageErrorListener(ImageLoader loader, String cacheKey) {
      this.loader = loader;
      this.cacheKey = cacheKey;
   }

   public void onErrorResponse(VolleyError error) {
      this.loader.onGetImageError(this.cacheKey, error);
   }
}
