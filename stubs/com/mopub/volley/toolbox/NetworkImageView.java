// Stand-in for MoPub's Volley NetworkImageView: an ImageView with the resources shown while its
// image loads (mDefaultImageId) and when the load fails (mErrorImageId); 0 means none.
package com.mopub.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
   int mDefaultImageId;
   int mErrorImageId;

   public NetworkImageView(Context context) {
      super(context);
   }
}
