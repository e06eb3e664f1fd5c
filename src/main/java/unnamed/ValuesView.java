package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The values of an AbstractMapView (column 1 of its entries).
 */
final class ValuesView extends AbstractCollection {
    final AbstractMapView map;

    ValuesView(AbstractMapView map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // The iterator of Arrays.asList does not support remove(), so values can't be deleted
        // through this view.
        return Arrays.asList(map.toColumnArray(1)).iterator();
    }

    @Override
    public int size() {
        // Size comes from the map. It matches the iterator only while column 1 has one entry per
        // mapping.
        return map.size();
    }
}
