/*
 * Handles the event type registered with the base class. It pushes every Map found in the event's
 * value list into the store, then passes the string under the clear-prefix key to clearPersistent.
 */
package unnamed;

import java.util.List;
import java.util.Map;

class DataLayerWriteHandler extends BaseEventHandler {
  private static final String dataLayerWriteKey =
      EventType.DATA_LAYER_WRITE.toString();
  private static final String valueKey = ParamName.VALUE.toString();
  private static final String clearPrefixKey =
      ParamName.CLEAR_PERSISTENT_DATA_LAYER_PREFIX.toString();

  private final DataLayerStore store;

  public DataLayerWriteHandler(DataLayerStore store) {
    super(dataLayerWriteKey, valueKey);
    this.store = store;
  }

  private void applyString(ValueWrapper value) {
    // Fast fail if we can.
    if (value == null || value == DataValues.getDefaultValue()) {
      return;
    }

    String str = DataValues.valueToString(value);
    if (str == DataValues.getDefaultString()) {
      return;
    }

    store.clearPersistent(str);
  }

  private void applyMaps(ValueWrapper value) {
    // Fast fail if we can.
    if (value == null || value == DataValues.getDefaultValue()) {
      return;
    }

    Object maps = DataValues.valueToObject(value);
    // A missing or non-List value ends here, so nothing is pushed.
    if (! (maps instanceof List)) {
      return;
    }

    for (Object o : (List) maps) {
      // Entries that are not maps are skipped.
      if (! (o instanceof Map)) {
        continue;
      }
      Map<String, ValueWrapper> map = (Map<String, ValueWrapper>) o;
      store.push(map);
    }
  }

  @Override
  public final void handleWrite(final Map<String, ValueWrapper> event) {
    // Pushes run before the clear, and each step returns early on its own null or default input.
    applyMaps(event.get(valueKey));
    applyString(event.get(clearPrefixKey));
  }
}
