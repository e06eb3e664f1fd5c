/*
 * Routes MoPub interstitial requests to an app-supplied GlobalInterstitialListener subclass rather
 * than an ad network. Each GlobalCustomInterstitial resolves an ad id, adds itself to a static
 * per-slot pending list and asks the parent's resolveErrorCodeWithParams whether the load fails; a
 * null code leaves it pending. On show it becomes the static currentInterstitial and asks
 * resolveErrorCode with its stored activity, reporting any non-null code as a failure. Both static
 * fields are touched under the lock on pendingInterstitials, and onInvalidate removes the instance
 * from both.
 */
package eu.valmedex.mopub;

import android.content.Context;
import android.util.SparseArray;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import eu.bl.common.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public abstract class GlobalInterstitialListener
{
	// slot id -> list of interstitials currently loading for that slot
	protected static SparseArray pendingInterstitials = new SparseArray();
	/**
	 * The instance whose show is in progress; it is cleared again on a failed show or when that
	 * instance is invalidated.
	 */
	protected static GlobalCustomInterstitial currentInterstitial;
	/**
	 * A value above zero means the ad id is looked up for this slot; zero or below skips the
	 * lookup and uses "none".
	 */
	protected int slotId;

	public abstract MoPubErrorCode resolveErrorCode(BaseActivity activity);

	public abstract MoPubErrorCode resolveErrorCodeWithParams(String adUnitId, BaseActivity activity, Map localExtras);

	public static class GlobalCustomInterstitial extends CustomEventInterstitial
	{
		protected boolean loading;
		protected WeakReference activityRef;
		protected CustomEventInterstitial.CustomEventInterstitialListener listener;
		protected GlobalInterstitialListener parent;

		public GlobalCustomInterstitial(GlobalInterstitialListener parent)
		{
			this.parent = parent;
		}

		@Override
		protected void loadInterstitial(Context context, CustomEventInterstitial.CustomEventInterstitialListener listener, Map serverExtras, Map localExtras)
		{
			// The parent callbacks need a BaseActivity, so any other context fails at once as a
			// configuration error.
			if (!(context instanceof BaseActivity))
			{
				listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}
			String adId = null;

			if (parent.slotId > 0)
			{
				// A null id means resolveAdId has already reported the failure to the listener, so
				// the method only returns.
				if ((adId = MoPubAdAdapter.resolveAdId(parent.slotId, context, listener, localExtras)) == null)
				{
					return;
				}
			} else
			{
				adId = "none";
			}
			BaseActivity activity = (BaseActivity) context;

			this.loading = true;
			this.listener = listener;
			this.activityRef = new WeakReference(activity);

			// The instance is listed before the parent is asked, so a subclass can already find it
			// in the pending list during resolveErrorCodeWithParams.
			synchronized (GlobalInterstitialListener.pendingInterstitials)
			{
				ArrayList pending = (ArrayList) GlobalInterstitialListener.pendingInterstitials.get(parent.slotId);
				if (pending == null)
				{
					GlobalInterstitialListener.pendingInterstitials.put(parent.slotId, pending = new ArrayList());
				}
				pending.add(this);
			}
			// A null code means the parent accepted the request and the listener is told later by
			// the subclass; a non-null code undoes the registration below.
			MoPubErrorCode errorCode = parent.resolveErrorCodeWithParams(adId, activity, localExtras);
			if (errorCode != null)
			{
				this.loading = false;
				synchronized (GlobalInterstitialListener.pendingInterstitials)
				{
					((ArrayList) GlobalInterstitialListener.pendingInterstitials.get(parent.slotId)).remove(this);
				}
				this.listener = null;
				this.activityRef = null;

				// The method parameter is used because the field was just cleared.
				listener.onInterstitialFailed(errorCode);
			}
		}

		@Override
		protected void showInterstitial()
		{
			BaseActivity activity;
			synchronized (GlobalInterstitialListener.pendingInterstitials)
			{
				// Cleared first so that a show without a listener, for example after onInvalidate,
				// leaves no stale current interstitial.
				GlobalInterstitialListener.currentInterstitial = null;

				if (this.listener != null)
				{
					GlobalInterstitialListener.currentInterstitial = this;
					activity = null;
					if (this.activityRef != null)
					{
						activity = (BaseActivity) this.activityRef.get();
					}
					MoPubErrorCode errorCode;
					if (activity != null)
					{
						errorCode = this.parent.resolveErrorCode(activity);
					} else
					{
						// If the activity has been garbage collected, the show is reported as no
						// fill.
						errorCode = MoPubErrorCode.NETWORK_NO_FILL;
					}
					if (errorCode != null)
					{
						this.listener.onInterstitialFailed(errorCode);

						GlobalInterstitialListener.currentInterstitial = null;
					}
				}
			}
		}

		@Override
		protected void onInvalidate()
		{
			synchronized (GlobalInterstitialListener.pendingInterstitials)
			{
				if (GlobalInterstitialListener.currentInterstitial == this)
				{
					GlobalInterstitialListener.currentInterstitial = null;
				}
				// pending can be null when no load registered this slot, so the null check keeps
				// the removal from failing.
				ArrayList pending = (ArrayList) GlobalInterstitialListener.pendingInterstitials.get(parent.slotId);
				if (pending != null)
				{
					pending.remove(this);
				}
			}
			this.listener = null;
			this.activityRef = null;
		}
	}
}
