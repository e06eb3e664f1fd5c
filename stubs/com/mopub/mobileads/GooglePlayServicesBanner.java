// Stand-in for MoPub's AdMob banner adapter (GooglePlayServicesBanner): AdMob is not served, so it
// holds no AdMob view and invalidating it (onInvalidate()) has nothing to release.
package com.mopub.mobileads;

public class GooglePlayServicesBanner extends CustomEventBanner {
    @Override
    protected void onInvalidate() {
    }
}
