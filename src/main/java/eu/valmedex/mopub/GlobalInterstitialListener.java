package eu.valmedex.mopub;

import android.util.SparseArray;

import com.mopub.mobileads.MoPubErrorCode;

import eu.bl.common.base.BaseActivity;

import java.util.Map;

public abstract class GlobalInterstitialListener
{
	// slot id -> list of interstitials currently loading for that slot
	protected static SparseArray pendingInterstitials = new SparseArray();
	/**
	 * Set while an interstitial is being shown and cleared on failure or invalidate; only written
	 * while holding the pendingInterstitials lock.
	 */
	protected static GlobalInterstitialListener$GlobalCustomInterstitial currentInterstitial;
	protected int slotId;

	/**
	 * Returns null when the show went ahead; any non-null code is reported to the listener as a
	 * failure.
	 */
	public abstract MoPubErrorCode resolveErrorCode(BaseActivity activity);

	/**
	 * Returns null when loading was started; a non-null code fails the load at once.
	 */
	public abstract MoPubErrorCode resolveErrorCodeWithParams(String adUnitId, BaseActivity activity, Map localExtras);
}
