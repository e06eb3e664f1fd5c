// Stand-in for the MoPub SDK's CustomEventBanner: a banner from another ad network; a() invalidates
// it.
package com.mopub.mobileads;

public abstract class CustomEventBanner {
    protected abstract void a();
}
