/*
 * Bridges the platform's activity lifecycle callbacks to an ActivityListener. Created, started,
 * resumed, paused and stopped events are forwarded with the same activity, and with the
 * saved-state bundle on creation; destroy and save-state events reach no listener method.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityCallbackAdapter implements Application.ActivityLifecycleCallbacks {
  final ActivityCallbackRegistry registry;
  final ActivityListener listener;
  
  ActivityCallbackAdapter(ActivityCallbackRegistry registry, ActivityListener listener)
  {
    this.registry = registry;
    this.listener = listener; 
  }
  
  /**
   * The bundle is handed on as received, and the platform passes null when the activity starts
   * fresh.
   */
  public void onActivityCreated(Activity activity, Bundle savedInstance)
  {
    this.listener.onCreated(activity, savedInstance);
    }

  public void onActivityDestroyed(Activity activity) {
  }

  public void onActivityPaused(Activity activity) {
    this.listener.onPaused(activity);
  }

  public void onActivityResumed(Activity activity) {
    this.listener.onResumed(activity);
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  public void onActivityStarted(Activity activity) {
    this.listener.onStarted(activity);
  }

  public void onActivityStopped(Activity activity) {
    this.listener.onStopped(activity);
  }
}
