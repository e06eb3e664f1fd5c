/*
 * Gives an AbstractMapView's entries as a set of immutable key-value pairs built from columns 0
 * and 1.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The entries of an AbstractMapView, each its key (column 0) and value (column 1).
 */
final class EntrySetView extends AbstractSet {
    final AbstractMapView map;

    EntrySetView(AbstractMapView map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // The entries are copied when iteration starts, so later changes to the map do not show in
        // this iterator, and setValue on an entry throws UnsupportedOperationException.
        ArrayList entries = new ArrayList();
        for (int i = 0; i < map.size(); i++)
            entries.add(new AbstractMap.SimpleImmutableEntry(map.getValue(i, 0), map.getValue(i, 1)));
        return entries.iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
