/*
 * Registers lifecycle adapters with an Application and keeps each one in a set, so all of them can
 * be unregistered together. register wraps the listener in a new ActivityCallbackAdapter on every
 * call, so registering one listener twice adds two adapters and it then gets each callback twice.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ActivityCallbackRegistry {
  private final Application application;
  private final Set callbacks = new HashSet();

  ActivityCallbackRegistry(Application application)
  {
    this.application = application;
  }
  
  
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  final void unregisterAll() {
      Iterator iterator = this.callbacks.iterator();

      while (iterator.hasNext()) {
        Application.ActivityLifecycleCallbacks callback = (Application.ActivityLifecycleCallbacks)iterator.next();
        this.application.unregisterActivityLifecycleCallbacks(callback);
      }
      this.callbacks.clear();
    }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  final boolean register(ActivityListener listener) {
	  boolean ret = false;
      // With a null application nothing is registered and false is returned.
      if (this.application != null) {
    	  ret = true;
    	  ActivityCallbackAdapter adapter = new ActivityCallbackAdapter(this, listener);
          this.application.registerActivityLifecycleCallbacks(adapter);
          this.callbacks.add(adapter);
      }
      return ret;
  }
}
