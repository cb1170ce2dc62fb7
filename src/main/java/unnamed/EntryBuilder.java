/*
 * Keeps key/value pairs in one flat array, with the key at slot 2i and the value at slot 2i+1, and
 * turns them into an ImmutableMap. put grows the array when needed, validates the pair and appends
 * it; build passes the count and array to ImmutableMap.fromEntries and rethrows any failure
 * recorded on the builder.
 */
package unnamed;

import java.util.Arrays;

/**
 * Collects keys and values in alternating slots of a flat array and builds an
 * {@link ImmutableMap} from them.
 */
public final class EntryBuilder {


    public final void put(Object key, Object value) {
        // Example: with size 4 and 8 slots, the fifth pair needs 10 slots, so the array is grown
        // before writing.
        int required = (this.size + 1) * 2;
        Object[] array = (Object[]) this.entries;
        if (required > array.length) {
            this.entries = Arrays.copyOf(array, ArrayUtil.expandCapacity(array.length, required));
            this.built = false;
        }
        // The check runs after any growth but before writing, so a rejected pair leaves size
        // unchanged.
        Preconditions2.checkKeyAndValue(key, value);
        Object[] current = (Object[]) this.entries;
        int count = this.size;
        int index = count * 2;
        current[index] = key;
        current[index + 1] = value;
        this.size = count + 1;
    }

    public final ImmutableMap build() {
        ThrowableHolder holder = (ThrowableHolder) this.failure;
        if (holder != null) {
            // A failure recorded before build is thrown first; fromEntries receives this builder
            // and may record another, which is checked again afterwards.
            throw holder.getThrowable();
        }
        int count = this.size;
        Object[] array = (Object[]) this.entries;
        this.built = true;
        ImmutableMap map = ImmutableMap.fromEntries(count, array, this);
        holder = (ThrowableHolder) this.failure;
        if (holder != null) {
            throw holder.getThrowable();
        }
        return map;
    }

    public EntryBuilder() {
        this(4);
    }

    public EntryBuilder(int n) {
        // n counts pairs, so the default of 4 allocates 8 slots.
        this.entries = new Object[n * 2];
        this.size = 0;
        this.built = false;
    }

    public Object failure;
    public Object entries;
    public int size;
    public boolean built;
}
