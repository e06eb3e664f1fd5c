// Stand-in for the MoPub SDK's MoPubConversionTracker: there is no ad server, so reporting the app
// open only records that it was reported, where a test can read it back.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {
    public static boolean appOpenReported;

    public void reportAppOpen(Context context) {
        // Sends nothing, unlike MoPub.
        appOpenReported = true;
    }
}
