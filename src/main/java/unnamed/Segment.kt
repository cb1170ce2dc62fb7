package unnamed

/**
 * One block of a shot's timeline as the caption editor lists it: a spoken phrase ([text]) or a
 * silence between phrases (no text), from [start] for [duration] ms; [deleted] when it is trimmed.
 */
data class Segment(
    val text: String,
    val start: Long,
    val duration: Long,
    val isDetectedSilence: Boolean,
    val isHighlightPhrase: Boolean,
    val deleted: Boolean,
    val isPartial: Boolean,
) {
    val end: Long get() = start + duration

    /** The block's times under the editor panels' names. */
    val startPts: Long get() = start
    val endPts: Long get() = end

    /** Whether the block stays in the shot (it is not trimmed). */
    val enabled: Boolean get() = !deleted

    /** This block, trimmed or not as [deleted] says. */
    fun withRangeState(deleted: Boolean): Segment = copy(deleted = deleted)
}
