package unnamed

/** The preview's audio tracks placed on the trimmed timeline. */
object MixAudioExt {
    /**
     * A copy of [info] that starts earlier by the trimmed time (ranges in ms) before its start, as
     * the trimmed video plays it.
     */
    @JvmStatic
    fun applyTrim(info: TrackInfo, trimmed: List<LongRange>): TrackInfo {
        val startMs = info.position / 1000L
        val cut = trimmed.filter { it.first < startMs }.sumOf { minOf(it.last + 1, startMs) - it.first }
        return TrackInfo().also {
            it.enabled = info.enabled
            it.mode = info.mode
            it.offset = info.offset
            it.position = info.position - cut * 1000L
            it.duration = info.duration
            it.total = info.total
            it.tag = info.tag
            it.title = info.title
            it.subtitle = info.subtitle
            it.speed = info.speed
        }
    }
}
