/*
 * Wraps MoPub's Google Play Services banner so that AdMob requests are served by the app's own
 * adapter classes. registerAdapters maps the short name "admob" and the MoPub class names to these
 * classes in the shared factories, and onInvalidate absorbs any error from the superclass
 * teardown.
 */
package eu.valmedex.mopub;

import com.mopub.mobileads.GooglePlayServicesBanner;

import eu.bl.common.base.BaseApplication;

public class GoogleAdMobBanner extends GooglePlayServicesBanner
{
	// registers the AdMob adapters only when an AdMob id is configured
	public static void registerAdapters()
	{
		if (BaseApplication.instance.handlers.get(16) != null)
		{
			// Each adapter is registered under three names, so requests naming either MoPub class
			// or "admob" all reach these subclasses.
			MoPubAdAdapter.bannerFactory.registerBanner("admob", GoogleAdMobBanner.class);
			MoPubAdAdapter.bannerFactory.registerBanner("com.mopub.mobileads.GoogleAdMobBanner", GoogleAdMobBanner.class);
			MoPubAdAdapter.bannerFactory.registerBanner("com.mopub.mobileads.GooglePlayServicesBanner", GoogleAdMobBanner.class);
			MoPubAdAdapter.interstitialFactory.registerInterstitial("admob", GoogleAdMobInterstitial.class);
			MoPubAdAdapter.interstitialFactory.registerInterstitial("com.mopub.mobileads.GoogleAdMobInterstitial", GoogleAdMobInterstitial.class);
			MoPubAdAdapter.interstitialFactory.registerInterstitial("com.mopub.mobileads.GooglePlayServicesInterstitial", GoogleAdMobInterstitial.class);
		}
	}

	@Override
	protected final void onInvalidate()
	{
		// Any Throwable from the superclass teardown is swallowed, so invalidating a banner never
		// propagates an error.
		try
		{
			super.onInvalidate();
		} catch (Throwable e)
		{
		}
	}
}
