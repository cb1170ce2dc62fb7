/*
 * Exposes a MutableMapBuilder's values as a collection whose size, clear and contains go straight
 * to the map, so it always matches the map's current contents. add throws
 * UnsupportedOperationException, since a value cannot be added without a key.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.AbstractMutableCollection;

public final class MapValuesCollection extends AbstractMutableCollection {
    public final MutableMapBuilder map;

    public MapValuesCollection(MutableMapBuilder map) {
        this.map = map;
    }

    @Override
    public final int getSize() {
        return this.map.size();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final Iterator iterator() {
        // Each call builds its own eight ValueNodeIterator objects, so separate iterators share no
        // traversal state.
        NodeIterator[] nodeIterators = new NodeIterator[8];
        for (int i = 0; i < 8; i++) {
            nodeIterators[i] = new ValueNodeIterator();
        }
        return new MapValuesIterator(this.map, nodeIterators);
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
