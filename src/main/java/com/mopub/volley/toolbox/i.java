package com.mopub.volley.toolbox;

import java.util.Iterator;

/**
 * Delivers every batched result to its containers, then empties the batch.
 */
class i implements Runnable {
   final ImageLoader a;

   i(ImageLoader loader) {
      this.a = loader;
   }

   public void run() {
      Iterator requests = this.a.mBatchedResponses.values().iterator();

      while(true) {
         while(true) {
            if(!requests.hasNext()) {
               // The batch is cleared and the runnable reference dropped only after every entry
               // has been delivered.
               this.a.mBatchedResponses.clear();
               this.a.mRunnable = null;
               return;
            }

            j request = (j)requests.next();
            Iterator containers = request.e.iterator();

            while(containers.hasNext()) {
               ImageLoader.ImageContainer container = (ImageLoader.ImageContainer)containers.next();
               // Containers without a listener are skipped and do not receive the bitmap.
               if(container.mListener != null) {
                  // A null error means success.
                  if(request.getError() == null) {
                     container.mBitmap = request.c;
                     container.mListener.onResponse(container, false);
                  } else {
                     container.mListener.onErrorResponse(request.getError());
                  }
               }
            }
         }
      }
   }
}
