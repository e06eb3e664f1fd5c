package com.mopub.volley.toolbox;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

/**
 * Reports a failed load to the loader under the same cache key.
 */
class h implements Response.ErrorListener {
   final ImageLoader b;
   final String a;

   h(ImageLoader loader, String cacheKey) {
      this.b = loader;
      this.a = cacheKey;
   }

   public void onErrorResponse(VolleyError error) {
      this.b.onGetImageError(this.a, error);
   }
}
