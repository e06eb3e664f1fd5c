/*
 * Serves MoPub banners and interstitials for the app's ad banner handler. A static block installs
 * the two adapter factories as MoPub's custom event factories and registers the AdMob adapters
 * before any instance is built. canPlaceIn places a MoPubView using the id under configuration key
 * 10, while onAdShown creates and loads a MoPubInterstitial using key 11. The listener callbacks
 * update pendingType and interstitialShown, and hideAd shows a ready interstitial. The static
 * resolveAdId helpers let the custom interstitials find ad ids in local extras or the
 * configuration.
 */
package eu.valmedex.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.factories.CustomEventBannerFactory;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import eu.bl.common.base.AdBannerHandler;
import eu.bl.common.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.ExpiringBuffer;

public class MoPubAdAdapter extends AdBannerHandler implements MoPubInterstitial.InterstitialAdListener
{
	/**
	 * Passed to every banner as local extras; the "handler" entry gives adapters a reference back
	 * to this instance.
	 */
	public HashMap localExtras;
	public static AdapterBannerFactory bannerFactory = new AdapterBannerFactory();
	public static AdapterInterstitialFactory interstitialFactory = new AdapterInterstitialFactory();
	public static boolean conversionTracked;

	/**
	 * Runs once when the class loads, so both factories and the AdMob registrations are in place
	 * before any ad is requested.
	 */
	static
	{
		CustomEventBannerFactory.setInstance(bannerFactory);
		CustomEventInterstitialFactory.setInstance(interstitialFactory);
		GoogleAdMobBanner.registerAdapters();
	}

	public MoPubAdAdapter()
	{
		this.localExtras = new HashMap();
		this.localExtras.put("handler", this);
	}

	@Override
	public final void reset()
	{
		if (this.interstitial != null)
		{
			try
			{
				// Any error from destroy is ignored, so the rest of the reset always runs.
				this.interstitial.destroy();
			} catch (Throwable e)
			{
			}
			this.interstitial = null;
		}
		super.reset();
	}

	protected MoPubInterstitial interstitial;

	@Override
	protected final void onAdShown()
	{
		// The interstitial is created on first use and only if both an activity and the key 11 id
		// are available; otherwise nothing happens.
		if (this.interstitial == null)
		{
			Activity activity;

			activity = null;
			if (this.activityRef != null)
			{
				activity = (Activity) this.activityRef.get();
			}
			String adId;
			if (((adId = (String) BaseApplication.instance.handlers.get(11)) == null) || (activity == null))
			{
				return;
			}
			trackAppOpen(activity);
			this.interstitial = new MoPubInterstitial(activity, adId);
			this.interstitial.setInterstitialAdListener(this);
		}
		// A ready interstitial is kept as is; any other state triggers a load.
		if (!this.interstitial.isReady())
		{
			this.interstitial.load();
		}
	}

	@Override
	public final boolean hideAd()
	{
		// Showing needs a pending request and a loaded interstitial.
		if ((this.pendingType == 0) || (this.interstitial == null) || (!this.interstitial.isReady()))
		{
			return false;
		}
		ExpiringBuffer buffer;
		// When ExpiringBuffer.obtain() returns a buffer that reports isValid, the handler is
		// reset, which destroys the interstitial, and nothing is shown.
		if (((buffer = ExpiringBuffer.obtain()) != null) && (buffer.isValid()))
		{
			reset();
			return false;
		}
		if (!isExpired(this.slotIndex))
		{
			return false;
		}
		// super.hideAd runs only after MoPub has accepted the show.
		if (!this.interstitial.show())
		{
			return false;
		}
		return super.hideAd();
	}

	@Override
	public final boolean canShow()
	{
		// True only between onInterstitialShown and onInterstitialDismissed for the interstitial
		// this handler holds.
		return (this.interstitialShown) && (this.interstitial != null);
	}

	@Override
	protected final boolean canPlaceIn(ViewGroup parent)
	{
		try
		{
			Activity activity;
			if (this.activityRef != null)
			{
				activity = (Activity) this.activityRef.get();
			} else
			{
				activity = null;
			}
			if (activity == null)
			{
				// With no activity there is nothing to build a banner from, so the banner
				// reference is cleared and false is returned.
				this.bannerView = null;
				return false;
			}
			trackAppOpen(activity);

			MoPubView bannerView = new MoPubView(activity);

			String adId = (String) BaseApplication.instance.handlers.get(10);

			// The view is added to the parent before the ad unit is set and loaded.
			addBanner(parent, bannerView, isPortrait());

			bannerView.setAdUnitId(adId);
			bannerView.setLocalExtras(this.localExtras);
			bannerView.loadAd();

			// Only a weak reference is kept, so the view does not outlive its activity because of
			// this handler.
			this.bannerView = new WeakReference(bannerView);
			return true;
		} catch (Throwable e)
		{
			this.bannerView = null;
		}
		return false;
	}

	@Override
	public final void saveView(View v)
	{
		// Any error from destroying the MoPubView is ignored.
		super.saveView(v);
		try
		{
			if ((v instanceof MoPubView))
			{
				((MoPubView) v).destroy();
			}
		} catch (Throwable e)
		{
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{
		// A pendingType of 1 asks for the ad to be shown as soon as it loads; callbacks from any
		// other interstitial are ignored.
		if ((this.interstitial == interstitial) && (this.pendingType == 1))
		{
			hideAd();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error)
	{
		// Any failure clears the pending request, so a later hideAd returns false until a new
		// request is made.
		this.pendingType = 0;
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
		if (this.interstitial == interstitial)
		{
			this.interstitialShown = true;
		}
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
		if (this.interstitial == interstitial)
		{
			this.interstitialShown = false;
		}
	}

	// reports the app open to MoPub once per process
	private void trackAppOpen(Activity activity)
	{
		if (conversionTracked)
		{
			return;
		}
		try
		{
			// The flag is set before the report, so a report that throws is not tried again.
			conversionTracked = true;

			new MoPubConversionTracker().reportAppOpen(activity);
		} catch (Throwable t)
		{
		}
	}

	public static String resolveAdId(int slot, Context context, CustomEventInterstitial.CustomEventInterstitialListener listener, Map localExtras)
	{
		// Same lookup as resolveAdIdFromKey with the extras key "id".
		return resolveAdIdFromKey(slot, context, listener, localExtras, "id");
	}

	// looks the id up in the extras first, then in the app configuration; reports a failure if none is usable
	public static String resolveAdIdFromKey(int slot, Context context, CustomEventInterstitial.CustomEventInterstitialListener listener, Map localExtras, String extrasKey)
	{
		String adId;

		Activity activity;
		activity = (context instanceof Activity) ? (Activity) context : null;

		adId = null;
		if (localExtras != null)
		{
			// The extras value wins over the configuration: with "id" set in the extras, the
			// configuration entry for the slot is never read.
			adId = (String) localExtras.get(extrasKey);
		}
		if (adId == null)
		{
			adId = (String) BaseApplication.instance.handlers.get(slot);
		}
		// A non-Activity context also fails, even when an id was found, and the listener gets
		// ADAPTER_CONFIGURATION_ERROR before null is returned.
		if ((adId == null) || (activity == null))
		{
			listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

			return null;
		}
		return adId;
	}
}
