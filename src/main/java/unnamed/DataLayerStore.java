package unnamed;

import java.util.Map;

/**
 * The data layer that DataLayerWriteHandler writes to.
 */
interface DataLayerStore {
  /**
   * The ? type accepts a map of any value type; the store cannot add to it.
   */
  void push(Map<String, ?> update);

  void clearPersistent(String prefix);
}
