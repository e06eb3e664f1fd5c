// Stand-in for MoPub's Volley ImageLoader, with the members the toolbox's BatchedImageRequest,
// listeners (ImageResponseListener, ImageErrorListener) and BatchedResponseDelivery use: a
// finished in-flight request is batched under its cache key and all batched results are delivered
// together on the main looper.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mopub.volley.VolleyError;

import java.util.HashMap;

public class ImageLoader {
   public interface ImageListener {
      void onResponse(ImageContainer container, boolean isImmediate);

      void onErrorResponse(VolleyError error);
   }

   public class ImageContainer {
      Bitmap mBitmap;
      ImageListener mListener;

      public Bitmap getBitmap() {
         return mBitmap;
      }
   }

   final HashMap mInFlightRequests = new HashMap();
   final HashMap mBatchedResponses = new HashMap();
   private final Handler mHandler = new Handler(Looper.getMainLooper());
   Runnable mRunnable;

   void onGetImageSuccess(String cacheKey, Bitmap bitmap) {
      BatchedImageRequest request = (BatchedImageRequest)mInFlightRequests.remove(cacheKey);
      // Caches nothing, unlike Volley, which stores the bitmap before batching.
      if(request != null) {
         request.responseBitmap = bitmap;
         batchResponse(cacheKey, request);
      }
   }

   void onGetImageError(String cacheKey, VolleyError error) {
      BatchedImageRequest request = (BatchedImageRequest)mInFlightRequests.remove(cacheKey);
      if(request != null) {
         request.setError(error);
         batchResponse(cacheKey, request);
      }
   }

   private void batchResponse(String cacheKey, BatchedImageRequest request) {
      mBatchedResponses.put(cacheKey, request);
      if(mRunnable == null) {
         mRunnable = new BatchedResponseDelivery(this);
         // Posted at once, without Volley's batching delay.
         mHandler.post(mRunnable);
      }
   }
}
