/*
 * Delivers the stored outcome of each batched image request to its waiting containers. A container
 * with a listener gets either the bitmap through onResponse or the error through onErrorResponse.
 * After the last request it empties mBatchedResponses and clears mRunnable, so the loader can
 * schedule a new delivery.
 */
package com.mopub.volley.toolbox;

import java.util.Iterator;

class BatchedResponseDelivery implements Runnable {
   final ImageLoader loader;

   BatchedResponseDelivery(ImageLoader loader) {
      this.loader = loader;
   }

   public void run() {
      Iterator requests = this.loader.mBatchedResponses.values().iterator();

      while(true) {
         while(true) {
            if(!requests.hasNext()) {
               this.loader.mBatchedResponses.clear();
               this.loader.mRunnable = null;
               return;
            }

            BatchedImageRequest request = (BatchedImageRequest)requests.next();
            Iterator containers = request.containers.iterator();

            while(containers.hasNext()) {
               ImageLoader.ImageContainer container = (ImageLoader.ImageContainer)containers.next();
               if(container.mListener != null) {
                  if(request.getError() == null) {
                     // The bitmap is set on the container before onResponse so the listener can
                     // read it from there.
                     container.mBitmap = request.responseBitmap;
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
