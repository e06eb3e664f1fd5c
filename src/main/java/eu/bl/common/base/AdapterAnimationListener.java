package eu.bl.common.base;

import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Animation listener applying a new adapter when the out-animation ends.
 * <br/><br/>
 *
 */
public class AdapterAnimationListener implements Animation.AnimationListener {
	/**
	 * Owner NavigationActivity, discarded on onDestroy.
	 */
	protected WeakReference owner;
	/**
	 * Adapter to apply after animation completes, discarded after.
	 * 
	 */
	protected ContextAdapter pendingAdapter;

	public AdapterAnimationListener(NavigationActivity na) {
		owner = new WeakReference(na);
	}

	/**
	 * Do nothing.
	 */
	public void onAnimationStart(Animation arg0) {
		return;
	}

	/**
	 * Perform adapter setting and animate the new contents in when animation out finishes.
	 *
	 * @param arg0
	 *            animation which finished
	 */
	public void onAnimationEnd(Animation arg0) {
		// If the activity has been collected or destroyed, the pending adapter is kept and not
		// applied.
		NavigationActivity na = (NavigationActivity) owner.get();

		if (na != null) {
			ContextAdapter newAdapter = pendingAdapter;
			// The field is cleared before applying, so a second end callback applies null and not
			// the same adapter again.
			pendingAdapter = null;
			na.applyAdapter(newAdapter);
			return;
		}
	}

	/**
	 * Do nothing.
	 */
	public void onAnimationRepeat(Animation arg0) {
		return;
	}

}
