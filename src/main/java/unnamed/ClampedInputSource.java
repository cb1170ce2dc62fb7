/*
 * Presents a window from startOffset to endOffset of another input source as a source of its own,
 * clamping offsets into the backing source's size. Reads are shifted by startOffset, and their
 * length is trimmed so they stop at endOffset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ClampedInputSource extends InputSource {
    public final InputSource source;
    public final long startOffset;
    public final long endOffset;

    public ClampedInputSource(BackingInputSource backing, long l, long l2) {
        this.source = backing;
        this.startOffset = this.clampOffset(l);
        // The length is added to the already clamped start and the result is clamped again:
        // backing size 100, start 90 and length 30 give an end of 100 and a size of 10.
        this.endOffset = this.clampOffset(this.startOffset + l2);
    }

    @Override
    public final long size() {
        return this.endOffset - this.startOffset;
    }

    @Override
    public final InputStream openStream(long l, long length) throws IOException {
        long start = this.clampOffset(this.startOffset + l);
        // Example: start 0, end 10 and a read at 8 of length 5 give start 8 and length min(13, 10)
        // - 8 = 2.
        long clampedLength = Math.min(length + start, this.endOffset) - start;
        return this.source.openStream(start, clampedLength);
    }

    @Override
    public final void close() {
    }

    public final long clampOffset(long l) {
        if (l < 0L) {
            return 0L;
        }
        InputSource source = this.source;
        return l > source.size() ? source.size() : l;
    }
}
