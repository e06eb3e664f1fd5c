/*
 * Groups every ImageContainer waiting on one image request so they share a single Request. The
 * bitmap or error is stored here for BatchedResponseDelivery to hand to each container.
 */
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;

import java.util.LinkedList;

class BatchedImageRequest {
   final ImageLoader loader;
   final LinkedList containers;
   private VolleyError error;
   private final Request request;
   Bitmap responseBitmap;

   public BatchedImageRequest(ImageLoader loader, Request request, ImageLoader.ImageContainer container) {
      this.loader = loader;
      this.containers = new LinkedList();
      this.request = request;
      this.containers.add(container);
   }

   public void setError(VolleyError error) {
      this.error = error;
   }

   public VolleyError getError() {
      return this.error;
   }

   public void addContainer(ImageLoader.ImageContainer container) {
      this.containers.add(container);
   }

   /**
    * Returns true once no container is left. In that case it first cancels the shared request,
    * since no caller would receive its result.
    */
   public boolean removeContainerAndCancelIfNecessary(ImageLoader.ImageContainer container) {
      this.containers.remove(container);
      if(this.containers.size() == 0) {
         this.request.cancel();
         return true;
      } else {
         return false;
      }
   }
}
