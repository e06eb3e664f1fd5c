/*
 * Writes messages to logcat when their level is at least the configured minimum, or whenever
 * forced is true, and the tag plays no part in the check. For example, with minimum Log.WARN (5),
 * an INFO message (4) is dropped and an ERROR message (6) is logged.
 */
package unnamed;

import android.util.Log;

public class LogcatLogger implements
Logger {

private int level;

  public LogcatLogger(int minLevel)
  {
    this.level = minLevel;
  }
  
  public LogcatLogger()
  {
    // Verbose and debug messages are dropped.
    this.level = Log.INFO;
  }
  
public final boolean isLoggable(String tag, int level) {
  return this.level <= level;
}

public final void println(int level, String tag, String msg) {
  logMessage(level, tag, msg, false);
}

public final void logMessage(int level, String tag, String msg, boolean forced) {
  if ((forced) || (isLoggable(tag, level))) {
    Log.println(level, tag, msg);
  }
}
}
