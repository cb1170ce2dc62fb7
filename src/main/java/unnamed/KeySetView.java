/*
 * Presents the keys of a MapContainer as a Set backed by it. Reads and removals go through to the
 * map, while add and addAll throw UnsupportedOperationException. Keys are addressed by index from
 * 0 to map.count - 1 via keyAt, and size, toArray and hashCode all walk that range.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
    public final MapContainer map;

    public final Object[] toArray() {
        MapContainer map = this.map;
        int osize = map.count;
        Object[] keys = new Object[osize];
        for (int i = 0; i < osize; i++) {
            keys[i] = map.keyAt(i);
        }
        return keys;
    }

    /**
     * Follows the Collection.toArray(T[]) contract. A too-short array is replaced by a new one of
     * the same component type, sized to count. In a longer array, the slot after the last key is
     * set to null: 3 keys written into a length-5 array leave index 3 null.
     */
    public final Object[] toArray(Object[] keys) {
        MapContainer map = this.map;
        int osize = map.count;
        if (keys.length < osize) {
            keys = (Object[]) Array.newInstance(keys.getClass().getComponentType(), osize);
        }
        for (int i = 0; i < osize; i++) {
            keys[i] = map.keyAt(i);
        }
        if (keys.length > osize) {
            keys[osize] = null;
        }
        return keys;
    }

    public KeySetView(MapContainer map) {
        this.map = map;
    }

    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object object) {
        return this.map.containsKey(object);
    }

    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    /**
     * Equal to any Set of the same size whose elements are all keys here. A NullPointerException
     * or ClassCastException raised during that check counts as not equal rather than propagating.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                int size = this.size();
                if (size == set.size() && this.containsAll(set)) {
                    return true;
                }
            } catch (NullPointerException unused) {
            } catch (ClassCastException unused2) {
            }
        }
        return false;
    }

    /**
     * Sum of key hashes, with null counting as 0, so the order of keys does not change the result,
     * as Set.hashCode requires.
     */
    public final int hashCode() {
        MapContainer map = this.map;
        int hashCode = 0;
        for (int o = map.count - 1; o >= 0; o--) {
            Object obj = map.keyAt(o);
            hashCode += obj == null ? 0 : obj.hashCode();
        }
        return hashCode;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        return new KeySetIterator(this.map, 0);
    }

    /**
     * Looks up the key's index through indexOfKey and removes by index. A negative index means
     * absent, leaving the map untouched and returning false.
     */
    public final boolean remove(Object object) {
        MapContainer map = this.map;
        int d = map.indexOfKey(object);
        if (d >= 0) {
            map.removeAt(d);
            return true;
        }
        return false;
    }

    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    public final boolean retainAll(Collection collection) {
        return this.map.retainAllKeys(collection);
    }

    public final int size() {
        return this.map.count;
    }
}
