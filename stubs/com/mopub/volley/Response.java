// Stand-in for MoPub's Volley Response: the listeners a request reports its result or its error to.
package com.mopub.volley;

public class Response<T> {
   public interface Listener<T> {
      void onResponse(T response);
   }

   public interface ErrorListener {
      void onErrorResponse(VolleyError error);
   }
}
