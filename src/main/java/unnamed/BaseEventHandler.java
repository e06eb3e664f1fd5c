package unnamed;

import java.util.Map;

/**
 * Base of the handlers for one kind of event: the event's key and the parameter keys it needs.
 */
abstract class BaseEventHandler {
  private final String eventKey;
  private final String[] requiredKeys;

  /**
   * With no keys given, requiredKeys is an empty array; it is stored as passed.
   */
  BaseEventHandler(String eventKey, String... requiredKeys) {
    this.eventKey = eventKey;
    this.requiredKeys = requiredKeys;
  }

  public abstract void handleWrite(Map<String, ValueWrapper> event);
}
