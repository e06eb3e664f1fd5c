package unnamed;

import eu.bl.common.base.BaseActivity;

/**
 * Registers the app's activity lifecycle listener with the application, once.
 */
public final class ActivityInitializer {
  /**
   * Static and set under the class lock, so the whole process registers just once.
   */
  private static LifecycleRegistrar registrar;

  /**
   * Every activity calls this from onCreate; only the first call registers, so events are not
   * delivered twice.
   */
  public static synchronized void setup(BaseActivity activity, LifecycleCallbacks callbacks) {
    // Callbacks passed on later calls are dropped, not swapped in.
    if (registrar == null) {
      registrar = new LifecycleRegistrar(activity);
      registrar.register(callbacks);
    }
  }
}
