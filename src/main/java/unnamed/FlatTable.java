/*
 * Reads one table record from a FlatBuffers-style byte buffer. A slot index picks an entry in a
 * vector of the repository's root table, and that entry has an int id field and a vector of ints.
 * getTable fills a per-thread TableCursor with the entry's position and vtable, and every other
 * method calls it before reading fields. toString prints the id and the vector elements in hex.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTable {

    /**
     * There is one cursor per thread, reused across calls and across instances, so the cursor
     * returned by getTable is overwritten by the same thread's next call.
     */
    public static final ThreadLocal<TableCursor> tableCache =
            new ThreadLocal<TableCursor>();

    public final TableRepository buffer;
    public final int slot;
    public volatile int cachedHashCode;

    public FlatTable(TableRepository repository, int slot) {
        this.cachedHashCode = 0;
        this.buffer = repository;
        this.slot = slot;
    }

    public final TableCursor getTable() {
        ThreadLocal<TableCursor> cache = tableCache;
        TableCursor cursor = cache.get();

        if (cursor == null) {
            cursor = new TableCursor();
            cache.set(cursor);
        }

        TableRepository repository = this.buffer;

        FlatBufferTable root = (RootTable) repository.root;

        int offset = root.fieldOffset(6);
        // If the vector field is absent, the cursor is returned unchanged and still holds whatever
        // this thread read last.
        if (offset != 0) {
            int element = offset + root.position;
            // Follows a relative offset to the vector. Its first 4 bytes hold the length, so
            // elements begin at start + 4, and entry slot sits 4*slot further on, where another
            // relative offset leads to the table. Example: with elements starting at 104 and slot
            // 2, loc is 112, plus the int stored there.
            int start = root.buffer.getInt(element) + element;
            element = start + 4;
            int loc = 4 * slot + element;
            loc += root.buffer.getInt(loc);

            ByteBuffer bb = root.buffer;

            cursor.buffer = bb;

            if (bb != null) {
                // Position of the table
                cursor.position = loc;
                // Position of the vtable
                loc = loc - bb.getInt(loc);
                cursor.vtableStart = loc;
                // Size stored at the start of the vtable
                short len = bb.getShort(loc);

                cursor.vtableSize = len;
            } else {
                cursor.position = 0;
                cursor.vtableStart = 0;
                cursor.vtableSize = 0;
            }
        }

        return cursor;
    }

    public final int getVectorLength() {
        TableCursor table = getTable();

        // Field 16 holds the offset to the int vector, whose first int is the element count. If
        // the field is absent, the length is 0.
        int offset = table.fieldOffset(16);

        int elem = 0;
        if (offset != 0) {
            int vector = offset + table.position;
            vector = table.buffer.getInt(vector) + vector;
            elem = table.buffer.getInt(vector);
        }
        return elem;
    }

    public final int getVectorElement(int element) {
        TableCursor table = getTable();

        int offset = table.fieldOffset(16);

        int elem = 0;
        if (offset != 0) {
            ByteBuffer bb = table.buffer;
            int vector = offset + table.position;
            // Element i is read at the vector start + 4 (past the length) + 4*i, so callers keep i
            // below getVectorLength().
            elem = bb.getInt(4 * element + (bb.getInt(vector) + vector + 4));
        }
        return elem;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(super.toString());
        sb.append(", id:");
        TableCursor table = getTable();
        // The id is field 4, and an absent field prints as 0.
        int idOffset = table.fieldOffset(4);
        sb.append(Integer.toHexString(idOffset != 0 ? table.buffer.getInt(idOffset + table.position) : 0));
        sb.append(", codepoints:");

        // Each getVectorElement call runs getTable again, so the cursor is refilled for every
        // element.
        int length = getVectorLength();
        for (int i = 0; i < length; ++i) {
            sb.append(Integer.toHexString(getVectorElement(i)));
            sb.append(" ");
        }

        String result = sb.toString();

        return result;
    }
}
