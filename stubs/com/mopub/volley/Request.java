// Stand-in for MoPub's Volley Request: a request that can be cancelled.
package com.mopub.volley;

public abstract class Request<T> {
   private boolean canceled;

   public void cancel() {
      canceled = true;
   }
}
