package com.mopub.volley.toolbox;

class l implements Runnable {
   final k b;
   final ImageLoader.ImageContainer a;

   l(k listener, ImageLoader.ImageContainer container) {
      this.b = listener;
      this.a = container;
   }

   /**
    * Passes false so the listener handles the result directly instead of posting it again.
    */
   public void run() {
      this.b.onResponse(this.a, false);
   }
}
