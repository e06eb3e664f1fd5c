package unnamed;

/**
 * Event kinds.
 */
enum EventType {
  /**
   * The only kind, so a switch with this one case covers every EventType.
   */
  DATA_LAYER_WRITE
}
