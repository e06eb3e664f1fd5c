package com.mopub.volley.toolbox;

import android.graphics.Bitmap;

import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;

import java.util.LinkedList;

/**
 * Tracks one request and the containers attached to it. The first container is added at
 * construction.
 */
class j {
   final ImageLoader a;
   final LinkedList e;
   private VolleyError d;
   private final Request b;
   Bitmap c;

   public j(ImageLoader loader, Request request, ImageLoader.ImageContainer container) {
      this.a = loader;
      this.e = new LinkedList();
      this.b = request;
      this.e.add(container);
   }

   public void setError(VolleyError error) {
      this.d = error;
   }

   public VolleyError getError() {
      return this.d;
   }

   public void addContainer(ImageLoader.ImageContainer container) {
      this.e.add(container);
   }

   /**
    * Removes only one occurrence. The request is cancelled only when no container is left, and
    * true is returned in that case.
    */
   public boolean removeContainerAndCancelIfNecessary(ImageLoader.ImageContainer container) {
      this.e.remove(container);
      if(this.e.size() == 0) {
         this.b.cancel();
         return true;
      } else {
         return false;
      }
   }
}
