/*
 * Implements Countable and keeps a private retry count starting at five.
 */
package unnamed;

public class RetryCounter implements Countable {

  private int retryCount = 5;
}
