package unnamed;

/**
 * Parameter keys of an event.
 */
enum ParamName {
  /**
   * Reordering these constants changes their ordinal() values.
   */
  VALUE,
  CLEAR_PERSISTENT_DATA_LAYER_PREFIX
}
