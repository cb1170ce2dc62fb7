/*
 * An immutable record of a TimedSource with a start and end time in milliseconds.
 */
package unnamed;

public final class SegmentWindow {
    public final TimedSource source;
    public final long windowEndMs;
    public final long windowStartMs;

    /**
     * The constructor takes the start before the end, which is the reverse of the field
     * declaration order.
     */
    public SegmentWindow(TimedSource source, long windowStartMs, long windowEndMs) {
        this.source = source;
        this.windowStartMs = windowStartMs;
        this.windowEndMs = windowEndMs;
    }
}
