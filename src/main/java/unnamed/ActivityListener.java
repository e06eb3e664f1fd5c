package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the activity lifecycle events that ActivityCallbackAdapter forwards.
 */
public interface ActivityListener {
  /**
   * Only these five events arrive; there is no destroyed or save-state callback.
   */
  void onCreated(Activity activity, Bundle savedInstance);

  void onStarted(Activity activity);

  void onResumed(Activity activity);

  void onPaused(Activity activity);

  void onStopped(Activity activity);
}
