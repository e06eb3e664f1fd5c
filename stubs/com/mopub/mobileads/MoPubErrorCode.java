// Stand-in for the MoPub SDK's MoPubErrorCode: why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    NETWORK_NO_FILL
}
