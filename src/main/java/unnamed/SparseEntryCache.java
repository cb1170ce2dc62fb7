/*
 * Lazily creates one EntryValue per int index in a SparseArray and hands back the same object on
 * later calls.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseEntryCache {
    public SparseArray entries;
    public int size;

    public final EntryValue getOrCreate(int index) {
        EntryValue entry;
        SparseArray entries = this.entries;
        entry = (EntryValue) entries.get(index);
        // A missing index creates and stores a fresh entry; entries must already be non-null, and
        // size is not touched here.
        if (entry == null) {
            entry = new EntryValue();
            entries.put(index, entry);
        }
        return entry;
    }
}
