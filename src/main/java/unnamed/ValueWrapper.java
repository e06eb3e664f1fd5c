package unnamed;

/**
 * A value carried in an event.
 */
final class ValueWrapper {
  /**
   * May hold any type, including null. Readers cast it themselves.
   */
  final Object value;

  ValueWrapper(Object value) {
    this.value = value;
  }
}
