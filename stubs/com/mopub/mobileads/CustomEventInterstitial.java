// Stand-in for the MoPub SDK's CustomEventInterstitial: an interstitial from another ad network,
// loaded with (context, listener, local extras, server extras), then shown or invalidated.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map localExtras, Map serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
