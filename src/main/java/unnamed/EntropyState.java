/*
 * Holds integer counters, a dirty flag and a 256-entry int table alongside a byte buffer whose
 * kind depends on type: a ByteBufferHolder for type 1 and a ParsableByteArray otherwise. reset
 * zeroes the counters, resets the buffer to length 0 and clears dirty, but leaves the table as it
 * is.
 */
package unnamed;

public final class EntropyState {
    public boolean dirty;
    public int position;
    public int limit;
    public int offset;
    public int length;
    public int count;
    public int index;
    public final int type;
    public final Object state;
    public final int[] table;


    public EntropyState(int type) {
        this.type = type;
        if (type != 1) {
            this.state = new ParsableByteArray();
            this.table = new int[256];
        } else {
            this.state = new ByteBufferHolder();
            this.table = new int[256];
        }
    }

    public final void reset() {
        switch (type) {
            // Case 0 casts to ParsableByteArray and the default case casts to ByteBufferHolder,
            // matching what the constructor builds for types 0 and 1.
            case 0:
                position = 0;
                limit = 0;
                offset = 0;
                length = 0;
                count = 0;
                index = 0;
                ((ParsableByteArray) state).reset(0);
                dirty = false;
                break;
            default:
                position = 0;
                limit = 0;
                offset = 0;
                length = 0;
                count = 0;
                index = 0;
                ((ByteBufferHolder) state).reset(0);
                dirty = false;
                break;
        }
    }
}
