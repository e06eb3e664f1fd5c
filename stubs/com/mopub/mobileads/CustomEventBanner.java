// Stand-in for the MoPub SDK's CustomEventBanner: a banner from another ad network; onInvalidate()
// invalidates it.
package com.mopub.mobileads;

public abstract class CustomEventBanner {
    protected abstract void onInvalidate();
}
