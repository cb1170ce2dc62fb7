/*
 * Carries a FrozenMap through Java serialization as two parallel arrays. On read it rebuilds a map
 * with EntryBuilder from the same key-value pairs.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public final class MapSerialForm implements Serializable {
    private static final long serialVersionUID = 0;
    public final Object[] keys;
    public final Object[] values;

    public MapSerialForm(FrozenMap map) {
        // The array size comes from the map's size field, so the cast requires a RegularFrozenMap.
        int size = ((RegularFrozenMap) map).size;
        Object[] keys = new Object[size];
        Object[] values = new Object[size];
        int index = 0;
        // Each key and its value land at the same index in iteration order, which lets readResolve
        // pair them back up.
        Iterator iterator = map.entrySet().unmodifiableIterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            keys[index] = entry.getKey();
            values[index] = entry.getValue();
            ++index;
        }

        this.keys = keys;
        this.values = values;
    }

    /**
     * Java serialization calls this after reading, and the returned map replaces this object.
     */
    public final Object readResolve() {
        Object keys = this.keys;
        Object values;
        if (!(keys instanceof FrozenSet)) {
            int size = this.keys.length;
            EntryBuilder builder = new EntryBuilder(size);

            // Pairs are replayed in their stored order.
            for(int i = 0; i < this.keys.length; ++i) {
                builder.put(this.keys[i], this.values[i]);
            }

            return builder.build();
        } else {
            FrozenSet list = (FrozenSet)keys;
            values = this.values;
            FrozenCollection listOfValues = (FrozenCollection) values;
            int size = list.size();
            EntryBuilder builder = new EntryBuilder(size);
            Iterator keyIterator = list.unmodifiableIterator();
            Iterator valueIterator = listOfValues.unmodifiableIterator();

            // Keys and values are read from two iterators in step.
            while(keyIterator.hasNext()) {
                builder.put(keyIterator.next(), valueIterator.next());
            }
            return builder.build();
        }
    }
}
