/*
 * Helpers for cutting annotated ranges down to a window from start to end and shifting them so the
 * window begins at 0. sliceAnnotations and subRanges both keep the ranges that rangesOverlap
 * accepts and then clip each one to the window.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.RangesKt;

public abstract class RangeUtils {

    public static final AnnotatedText EMPTY = new AnnotatedText("", null, 6);

    /**
     * Returns null for an empty window or when there are no annotations, and returns the original
     * list unchanged when the window covers the whole text. Otherwise, with a window of 2..5, a
     * range 0..3 becomes 0..1 and a range 4..9 becomes 2..3.
     */
    public static final List sliceAnnotations(AnnotatedText annotatedText,
                                               int start, int end) {
        if (start == end) return null;

        List annotations = annotatedText.annotations;
        if (annotations == null) return null;

        if (start == 0 && end >= annotatedText.text.length()) {
            return annotations;
        }

        ArrayList overlapping = new ArrayList(annotations.size());
        int count = annotations.size();
        for (int i = 0; i < count; i++) {
            Object item = annotations.get(i);
            Range2 range = (Range2) item;
            if (rangesOverlap(start, end, range.start, range.end)) {
                overlapping.add(item);
            }
        }

        ArrayList sliced = new ArrayList(overlapping.size());
        int overlappingCount = overlapping.size();
        for (int i = 0; i < overlappingCount; i++) {
            Range2 range = (Range2) overlapping.get(i);
            Range2 clipped = new Range2(range.item,
                    RangesKt.coerceIn(range.start, start, end) - start,
                    RangesKt.coerceIn(range.end, start, end) - start);
            sliced.add(clipped);
        }

        return sliced;
    }

    /**
     * Fails fast on a reversed window. Returns null both for a null list and when no range
     * overlaps, so callers never receive an empty list. Clipping uses max and min, matching
     * coerceIn above, and each range keeps its tag and item.
     */
    public static final ArrayList subRanges(int start, int end,
                                             List transformedLinks) {
        if (start > end) {
            String message = ("start (" + start
                    + ") should be less than or equal to end (" + end + ")").toString();
            throw new IllegalArgumentException(message);
        }

        Object result = null;
        if (transformedLinks != null) {
            int size = transformedLinks.size();
            ArrayList overlapping = new ArrayList(size);
            int count = transformedLinks.size();
            for (int i = 0; i < count; i++) {
                Object item = transformedLinks.get(i);
                Range2 range = (Range2) item;
                if (rangesOverlap(start, end, range.start, range.end)) {
                    overlapping.add(item);
                }
            }

            int overlappingSize = overlapping.size();
            ArrayList shifted = new ArrayList(overlappingSize);
            int overlappingCount = overlapping.size();
            for (int i = 0; i < overlappingCount; i++) {
                Range2 range = (Range2) overlapping.get(i);
                Object item = range.item;
                Range2 moved = new Range2(range.tag,
                        Math.max(start, range.start) - start,
                        Math.min(end, range.end) - start,
                        item);
                shifted.add(moved);
            }

            if (!shifted.isEmpty()) result = shifted;
        }

        return (ArrayList) result;
    }

    /**
     * Ranges overlap when they share an interior point. For empty or touching ranges, containment
     * decides, but a range that ends exactly at the other's end counts only when both or neither
     * are empty. For example, a window of 2..5 overlaps the range 3..3 but not the range 5..5.
     */
    public static final boolean rangesOverlap(int start, int end,
                                               int rangeStart, int rangeEnd) {
        if (Math.max(start, rangeStart) < Math.min(end, rangeEnd)) return true;
        if (start <= rangeStart && rangeEnd <= end) {
            if (end != rangeEnd || (rangeStart == rangeEnd) == (start == end)) return true;
        }
        return rangeStart <= start && end <= rangeEnd
                && (rangeEnd != end || (start == end) == (rangeStart == rangeEnd));
    }
}
