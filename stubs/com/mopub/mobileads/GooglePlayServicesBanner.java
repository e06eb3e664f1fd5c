// Stand-in for MoPub's AdMob banner adapter (GooglePlayServicesBanner): AdMob is not served, so it
// holds no AdMob view and invalidating it (a()) has nothing to release.
package com.mopub.mobileads;

public class GooglePlayServicesBanner extends CustomEventBanner {
    @Override
    protected void a() {
    }
}
