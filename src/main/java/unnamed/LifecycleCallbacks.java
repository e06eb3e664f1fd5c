package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's activity lifecycle listener. The screens do their own lifecycle work in BaseActivity,
 * so the events call for no action here.
 */
public class LifecycleCallbacks implements ActivityListener {
  /**
   * One instance is registered once by ActivityInitializer; code added here runs for every
   * activity.
   */
  public void onCreated(Activity activity, Bundle savedInstance) {
  }

  public void onStarted(Activity activity) {
  }

  public void onResumed(Activity activity) {
  }

  public void onPaused(Activity activity) {
  }

  public void onStopped(Activity activity) {
  }
}
