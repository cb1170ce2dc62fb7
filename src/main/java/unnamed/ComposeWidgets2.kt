package unnamed

object ComposeWidgets2 {
    /** A silence block of the timeline: no text, from [start] for [duration] ms. */
    fun createClipInfo(start: Long, duration: Long, deleted: Boolean, isDetectedSilence: Boolean): Segment =
        Segment("", start, duration, isDetectedSilence, false, deleted, false)
}
