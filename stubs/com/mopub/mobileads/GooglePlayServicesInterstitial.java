// Stand-in for MoPub's AdMob interstitial adapter (GooglePlayServicesInterstitial): AdMob is not
// served, so a load with an "adUnitID" in the server extras is reported loaded at once, and a show
// of a loaded one is reported shown.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public class GooglePlayServicesInterstitial extends CustomEventInterstitial {
    private CustomEventInterstitialListener listener;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map localExtras, Map serverExtras) {
        if (serverExtras == null || serverExtras.get("adUnitID") == null) {
            listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        this.listener = listener;
        // Reports loaded at once, where MoPub's adapter waits for AdMob's load callback.
        listener.onInterstitialLoaded();
    }

    @Override
    protected void showInterstitial() {
        if (listener != null) {
            listener.onInterstitialShown();
        }
    }

    @Override
    protected void onInvalidate() {
        listener = null;
    }
}
