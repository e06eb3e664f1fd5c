package unnamed;

/**
 * A log sink, such as LogcatLogger.
 */
public interface Logger {
}
