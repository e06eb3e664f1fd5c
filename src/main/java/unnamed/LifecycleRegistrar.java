/*
 * Offers lifecycle registration only where the system supports it. A registry for the application
 * context is built on ICE_CREAM_SANDWICH or later; on older systems register returns false and
 * unregisterAll does nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class LifecycleRegistrar {
  private ActivityCallbackRegistry registry;
  private final Application app;

  public LifecycleRegistrar(Context context) {
    app = (Application) context.getApplicationContext();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      registry = new ActivityCallbackRegistry(app);
    }
  }

  public final boolean register(ActivityListener listener) {
    return  (registry != null && registry.register(listener));
  }
  
  public final void unregisterAll() {
    if (registry != null) {
      registry.unregisterAll();
    }
  }
}
