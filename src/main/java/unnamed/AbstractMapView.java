/*
 * Gives a map whose entries are reached by position a shared base: subclasses supply the abstract
 * size, lookup, read and removal primitives, and this class builds on them. Static helpers run
 * bulk key operations against any Map, and setEquals gives Set-style equality. fillColumn and
 * toColumnArray walk rows 0 to size()-1 and read one column from each through getValue. The key,
 * entry and value views are built on first request and cached, so later calls return the same
 * object.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared helpers and lazily created collection views for an index-based map.
 */
abstract class AbstractMapView {

    protected abstract int         size();
    protected abstract int         indexOf(Object key);
    protected abstract Object      getKeyedValue(int index, Object key);
    /**
     * The only primitive the shown code calls itself: column extraction passes each row index from
     * 0 to size()-1 together with one fixed column.
     */
    protected abstract Object      getValue(int index, int column);
    protected abstract void        clear();
    protected abstract void        removeAt(int index);
    protected abstract int         removeKey(Object key);
    protected abstract void        put(Object key, Object value);
    protected abstract Map         getMap();

    /**
     * Returns false at the first element of c that is not a key of map, otherwise true, so an
     * empty c gives true.
     */
    @SuppressWarnings("unchecked")
    public static boolean containsAllKeys(Map map, Collection c) {
        for(Object o : c)
            if(!map.containsKey(o))
                return false;
        return true;
    }

    /**
     * Removes each element of c as a key and reports a change by comparing sizes, e.g. 5 entries
     * with c holding 2 present keys and 1 absent gives size 3 and true; duplicates in c do no
     * harm.
     */
    @SuppressWarnings("unchecked")
    public static boolean removeAllKeys(Map map, Collection c) {
        final int length = map.size();
        for(Object o : c)
            map.remove(o);
        return length != map.size();
        }

    /**
     * Deletes through the key-set iterator rather than map.remove, so the loop doesn't invalidate
     * its own iteration; an empty c removes every key.
     */
    @SuppressWarnings("unchecked")
    public static boolean retainAllKeys(Map map, Collection c) {
        final int length = map.size();
        for(Iterator i = map.keySet().iterator(); i.hasNext();)
            if(!c.contains(i.next()))
                i.remove();
        return length != map.size();
    }

    /**
     * Always allocates exactly size() slots, so an empty map yields a zero-length array.
     */
    public final Object[] toColumnArray(int index) {
        final int size = size();
        Object[] a = new Object[size];
        for (int i = 0; i < size; i++)
            a[i] = getValue(i, index);
        return a;
    }

    /**
     * Follows the toArray(T[]) convention: a is reused when big enough, otherwise a new array with
     * a's runtime component type is built by reflection, so a caller's cast to, say, String[]
     * still holds.
     */
    public final Object[] fillColumn(Object a[], int index) {
        final int size = size();

        if (a.length < size)
            a = (Object[])Array.newInstance(
                a.getClass().getComponentType(), size);

        for (int i = 0; i < size; i++)
            a[i] = getValue(i, index);

        // With a.length 5 and size 3, a[3] becomes null to mark the end and a[4] keeps its old
        // content.
        if (a.length > size)
            a[size] = null;

        return a;
    }

    public static boolean setEquals(Set set, Object obj) {

        // Same object is equal; a non-Set is never equal; otherwise equal sizes plus containsAll
        // decide, so {a,b} against {a,b,c} fails on size alone.
        if (obj == set)
            return true;

        if (!(obj instanceof Set))
            return false;

        Set c = (Set)obj;

        // A ClassCastException or NullPointerException from containsAll, raised when c holds
        // elements this set rejects, is reported as not equal instead of propagating.
        try	{
            return set.size()==c.size() && set.containsAll(c);
        }
        catch (ClassCastException unused)   {
            return false;
        }
        catch (NullPointerException unused) {
            return false;
        }
    }

    /**
     * Each of the three view accessors builds its view on the first call and hands back that same
     * cached instance afterwards.
     */
    public final Set keySet(){
        return (keySetView != null) ? keySetView :
            (keySetView = new KeySetView(this));
    }

    public final Set entrySet() {
        return (entrySetView != null) ? entrySetView
             : (entrySetView = new EntrySetView(this));
    }

    public final Collection values() {
        return (valuesView != null) ? valuesView :
            (valuesView = new ValuesView(this));
    }

    /**
     * Package-private caches, null until the matching accessor is first called.
     */
    KeySetView    keySetView;
    EntrySetView  entrySetView;
    ValuesView    valuesView;

}
