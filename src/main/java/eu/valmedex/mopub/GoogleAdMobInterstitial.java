/*
 * Adjusts the AdMob interstitial load so that its ad unit id comes from local extras or the app
 * configuration and not from server extras. showInterstitial swallows any error from the
 * superclass.
 */
package eu.valmedex.mopub;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.GooglePlayServicesInterstitial;

import java.util.HashMap;
import java.util.Map;

class GoogleAdMobInterstitial extends GooglePlayServicesInterstitial
{
	@Override
	protected void loadInterstitial(Context context, CustomEventInterstitial.CustomEventInterstitialListener listener, Map serverExtras, Map localExtras)
	{
		String adId;
		// Key 16 is the configuration slot used for the fallback, and "adUnitID" is the extras key
		// read first; a null result has already been reported as a failure.
		if ((adId = MoPubAdAdapter.resolveAdIdFromKey(16, context, listener, localExtras, "adUnitID")) == null)
		{
			return;
		}
		// only the part after the first ';' is the ad unit id
		int index;
		if ((index = adId.indexOf(';')) >= 0)
		{
			// For example "abc;def" becomes "def", and "a;b;c" becomes "b;c".
			adId = adId.substring(index + 1);
		}
		(localExtras = new HashMap(localExtras)).put("adUnitID", adId);
		// The map passed on is a fresh copy holding the trimmed id, so the caller's localExtras
		// map is not changed.
		super.loadInterstitial(context, listener, serverExtras, localExtras);
	}

	@Override
	protected void showInterstitial()
	{
		try
		{
			super.showInterstitial();
		} catch (Throwable th)
		{
		}
	}
}
