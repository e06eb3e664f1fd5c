/*
 * Gives an AbstractMapView's keys as a set backed by an array copy of column 0.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The keys of an AbstractMapView (column 0 of its entries).
 */
final class KeySetView extends AbstractSet {
    final AbstractMapView map;

    KeySetView(AbstractMapView map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // The iterator of an Arrays.asList list does not support remove, so keys cannot be removed
        // through this view.
        return Arrays.asList(map.toColumnArray(0)).iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
