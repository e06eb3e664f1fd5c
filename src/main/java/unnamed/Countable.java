package unnamed;

/**
 * Marks a class holding a count, such as RetryCounter.
 */
public interface Countable {
}
