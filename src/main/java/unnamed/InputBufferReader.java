/*
 * Holds one target object whose meaning depends on mKind: 1 a PendingTarget, 2 a GzipInputState, 3
 * an ArrayList of strings printed by toString, 4 an InputStream handed out by next. Methods cast
 * mTarget to the type they need without checking mKind, so calling one on another kind throws
 * ClassCastException. The GzipInputState readers take bytes from the state's buffer first and then
 * from its source. Every byte they consume goes into the CRC32 and bytesRead.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;

public final class InputBufferReader implements InputStreamSupplier {
    public int mKind;
    public Object mTarget;

    public InputBufferReader(Object target, int kind) {
        this.mKind = kind;
        this.mTarget = target;
    }

    public InputBufferReader() {
        this.mKind = 3;
        this.mTarget = new ArrayList<>();
    }

    public InputBufferReader(GzipInputState state) {
        this(state, 2);
    }

    public InputBufferReader(PendingTarget target) {
        this(target, 1);
    }

    public InputBufferReader(InputStream inputStream) {
        this(inputStream, 4);
    }

    /** Consumes {@code count} bytes, feeding them into the checksum. */
    public static void skipAndChecksum(InputBufferReader reader, int count) {
        GzipInputState state = (GzipInputState) reader.mTarget;
        int buffered = state.limit - state.position;
        int remaining;
        if (buffered > 0) {
            int min = Math.min(buffered, count);
            CRC32 crc = state.crc;
            int position = state.position;
            crc.update(state.buffer, position, min);
            state.position += min;
            remaining = count - min;
        } else {
            remaining = count;
        }
        if (remaining > 0) {
            byte[] bytes = new byte[512];
            int chunk;
            for (int done = 0; done < remaining; done += chunk) {
                chunk = Math.min(remaining - done, 512);
                state.source.readFully(0, chunk, bytes);
                state.crc.update(bytes, 0, chunk);
            }
        }
        state.bytesRead += count;
    }

    public final void addValue(Object value) {
        ((ArrayList) this.mTarget).add(String.valueOf(value));
    }

    public final void addNamedValue(Object value, String name) {
        ((ArrayList) this.mTarget).add(name + "=" + value);
    }

    public final void release() {
        // Only the call that brings the count to zero releases the resource.
        if (((RefCountedResource) this.mTarget).refCount.decrementAndGet() == 0) {
            RefCountedResource.release((RefCountedResource) this.mTarget);
        }
    }

    public final int readUnsignedByte() {
        GzipInputState state = (GzipInputState) this.mTarget;
        int limit = state.limit;
        int position = state.position;
        int value;
        if (limit - position > 0) {
            value = state.buffer[position] & 0xff;
            position++;
            state.position = position;
        } else {
            value = state.source.readUnsignedByte();
        }
        state.crc.update(value);
        state.bytesRead++;
        return value;
    }

    /** Reads a little-endian unsigned 16-bit value. */
    public final int readUnsignedShort() {
        // Java evaluates the left read first, so the first byte is the low one: bytes 0x34 then
        // 0x12 give 0x1234.
        return readUnsignedByte() | readUnsignedByte() << 8;
    }

    public final int remaining() {
        GzipInputState state = (GzipInputState) this.mTarget;
        // Counts only what is already buffered in the state and in its source, not bytes the
        // source has yet to fetch.
        return state.limit - state.position + state.source.bufferedCount;
    }

    @Override
    public final InputStream next() {
        InputStream retVal = (InputStream) this.mTarget;
        // Clearing the field hands the stream out once, so a second call returns null.
        this.mTarget = null;
        return retVal;
    }

    @Override
    public final String toString() {
        switch (this.mKind) {
            case 3:
                return ((ArrayList) this.mTarget).toString();
            default:
                return super.toString();
        }
    }
}
