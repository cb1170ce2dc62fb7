/*
 * Representation whose segments come from a multi-segment base, and which acts as its own
 * SegmentIndex by forwarding each index query to that base. It has no custom URL and no separate
 * media range, so both of those getters return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SegmentIndexDelegate extends SegmentedRepresentation implements SegmentIndex {

    public final MultiSegmentBase index;

    /**
     * The segment base goes to the superclass and is also kept as index for the SegmentIndex
     * methods.
     */
    public SegmentIndexDelegate(long id, FormatData format, BaseUrlList baseUrls,
                                MultiSegmentBase segmentBase, ArrayList arrayList, List list, List list2) {
        super(format, baseUrls, segmentBase, arrayList, list, list2);
        this.index = segmentBase;
    }

    @Override
    public final long getDurationForSegment(long first, long second) {
        return index.durationForSegmentAt(first, second);
    }

    @Override
    public final long getDurationUs(long first, long second) {
        return index.durationUsAt(first, second);
    }

    @Override
    public final String getCustomUrl() {
        return null;
    }

    @Override
    public final long getSegmentCount(long first, long second) {
        MultiSegmentBase base = this.index;
        return base.segmentCountAt(first, second);
    }

    @Override
    public final long getSegmentNumber(long value) {
        MultiSegmentBase base = this.index;
        return base.segmentNumberAt(value);
    }

    @Override
    public final long getSegmentOffset(long value) {
        MultiSegmentBase base = this.index;
        return base.segmentOffsetAt(value);
    }

    @Override
    public final long getSegmentIndexAt(long first, long second) {
        MultiSegmentBase base = this.index;
        return base.segmentIndexAt(first, second);
    }

    /**
     * With a segment timeline present, the fixed value -9223372036854775807 (Long.MIN_VALUE + 1)
     * is returned without any lookup. Otherwise the duration plus the segment-duration lookup is
     * passed through the number and count lookups, and the base's time offset is subtracted from
     * their sum.
     */
    @Override
    public final long getTimeUs(long first, long second) {
        MultiSegmentBase base = this.index;
        long result;
        if (base.segmentTimeline != null) {
            result = -9223372036854775807L;
        } else {
            long duration = base.durationUsAt(first, second);
            long segment = base.durationForSegmentAt(first, second) + duration;
            long number = base.segmentNumberAt(segment);
            long count = base.segmentCountAt(segment, first);
            long offset = base.timeOffset;
            result = number + count - offset;
        }
        return result;
    }

    @Override
    public final UriRange getSegmentUrl(long value) {
        MultiSegmentBase base = this.index;
        return base.segmentUrlAt(value, this);
    }

    /**
     * Returning this lets callers reach the index through the representation without a separate
     * object.
     */
    @Override
    public final SegmentIndex getIndex() {
        return this;
    }

    @Override
    public final boolean isEmpty() {
        MultiSegmentBase base = this.index;
        return base.hasNoSegments();
    }

    @Override
    public final UriRange getMediaRange() {
        return null;
    }

    /**
     * The timescale is read directly from the base on every call.
     */
    @Override
    public final long getTimescale() {
        MultiSegmentBase base = this.index;
        return base.timescale;
    }
}
