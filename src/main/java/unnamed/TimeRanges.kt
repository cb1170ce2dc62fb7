package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption

/**
 * Condition: Checks using the given condition whether the range [0, list[0].start] is considered part of the ranges.
 * If the condition holds, adjusts the first range start to 0.
 * */
fun List<LongRange>.adjustFirstRange(condition: (LongRange) -> Boolean): List<LongRange> {
    // An empty list is returned as is, without a copy.
    if (this.isEmpty()) return this
    val rangesMu = this.toMutableList()
    // The condition receives the gap before the first range. For first range 500..900 it gets
    // 0..499, and on true the range becomes 0..900. A first range starting at 0 gives an empty
    // gap.
    if (condition(0L..<this[0].first)) rangesMu[0] = 0L..this[0].last
    return rangesMu
}

/**
 * Adjacent / Overlapping [LongRange]s get merged into a single range.
 *
 * Condition: Checks using the given condition whether the next range should be continuing the current range.
 * */
fun List<LongRange>.mergeRanges(condition: (current: LongRange, next: LongRange) -> Boolean): List<LongRange> {
    if (this.isEmpty()) return this
    val iter = this.iterator()
    var start = iter.next()
    var cur = start
    val merged = mutableListOf<LongRange>()
    while (iter.hasNext()) {
        val next = iter.next()
        // The condition only ever sees neighbouring ranges in list order, so the input is expected
        // to be sorted by start.
        if (!condition(cur, next)) {
            // A merged run ends at the last range's end, not the largest end. For example, [0..10,
            // 12..20, 30..40] with only the first pair continuing gives [0..20, 30..40].
            merged.add(start.first..cur.last)
            start = next
        }
        cur = next
    }
    // A run of one range is added unchanged.
    if (start == cur) merged.add(start) else merged.add(start.first..cur.last)
    return merged
}

/**
 * @return true if no phrase of the captions starts within [start]..[end].
 * */
fun List<Caption>.isRangeFree(start: Long, end: Long): Boolean {
    for (caption in this) {
        for (line in caption.lines) {
            for (phrase in line.phrases) {
                val pts = phrase.pts
                // Both ends are inclusive, so a phrase starting exactly at start or end makes the
                // range busy.
                if (start <= pts && pts <= end) {
                    return false // stop and return false
                }
            }
        }
    }
    return true
}

/**
 * The cuts as the export makes them (neighbouring cuts with no phrase between them, and the start
 * before the first cut when no phrase lies in it, cut as one), in microseconds.
 */
fun buildSubtitleSegments(cuts: List<LongRange>, captions: List<Caption>): ArrayList<VideoTrimInfo> =
    cuts.mergeRanges { current, next -> captions.isRangeFree(current.last, next.first) }
        .adjustFirstRange { gap -> captions.isRangeFree(gap.first, gap.last) }
        .mapTo(ArrayList()) { VideoTrimInfo(it.first * 1000L, (it.last - it.first + 1L) * 1000L, "${it.first}") }
