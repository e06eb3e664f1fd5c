/*
 * Delivers an image response again later, on the view's message queue, so a listener can apply a
 * response that arrived during layout.
 */
package com.mopub.volley.toolbox;

class DeferredResponse implements Runnable {
   final NetworkImageListener listener;
   final ImageLoader.ImageContainer container;

   DeferredResponse(NetworkImageListener listener, ImageLoader.ImageContainer container) {
      this.listener = listener;
      this.container = container;
   }

   public void run() {
      // Passing false as isImmediate makes NetworkImageListener apply the bitmap instead of
      // posting this runnable again.
      this.listener.onResponse(this.container, false);
   }
}
