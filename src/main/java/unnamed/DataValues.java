package unnamed;

/**
 * Conversions of event values. The default value and default string are single shared instances,
 * so callers may compare with them by reference.
 */
final class DataValues {
  /**
   * new String() gives a distinct instance, so == never matches an empty literal.
   */
  private static final String defaultString = new String();
  private static final ValueWrapper defaultValue = new ValueWrapper(defaultString);

  static ValueWrapper getDefaultValue() {
    return defaultValue;
  }

  static String getDefaultString() {
    return defaultString;
  }

  static Object valueToObject(ValueWrapper value) {
    return value.value;
  }

  static String valueToString(ValueWrapper value) {
    // Null maps to the shared default string, comparable by reference.
    return value.value == null ? defaultString : value.value.toString();
  }
}
