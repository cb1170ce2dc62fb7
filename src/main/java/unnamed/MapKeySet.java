/*
 * Mutable set view over the keys of a MapStorage: lookups, size, clear and removal act directly on
 * the backing map, so changes show in both. Adding is rejected because a key cannot be inserted
 * without a value.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;

public final class MapKeySet extends AbstractMutableSet {
    public final MapStorage map;

    public MapKeySet(MapStorage mapStorage) {
        this.map = mapStorage;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final int getSize() {
        return this.map.size();
    }

    @Override
    public final Iterator iterator() {
        // Each iterator gets eight fresh SegmentImpl objects, none shared with other iterators.
        return new KeyIterator(this.map, new Segment[]{new SegmentImpl(), new SegmentImpl(), new SegmentImpl(), new SegmentImpl(), new SegmentImpl(), new SegmentImpl(), new SegmentImpl(), new SegmentImpl()});
    }

    @Override
    public final boolean remove(Object obj) {
        MapStorage mapStorage = this.map;
        // The containsKey check lets remove report false for an absent key without touching the
        // map.
        if (!mapStorage.containsKey(obj)) {
            return false;
        }
        mapStorage.remove(obj);
        return true;
    }
}
