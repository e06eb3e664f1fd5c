/*
 * Runs an ActionCallback held only weakly; once the callback has been collected, run does nothing.
 */
package eu.bl.common.graphics;

import java.lang.ref.WeakReference;

public final class WeakActionRunnable implements Runnable {

	protected WeakReference ref;
	
	public WeakActionRunnable(ActionCallback callback) {
		ref = new WeakReference(callback);
	}

	@Override
	public final void run() {
		ActionCallback callback = (ActionCallback)ref.get();
		if (callback == null) return;
		
		callback.onAction();
	}
}
