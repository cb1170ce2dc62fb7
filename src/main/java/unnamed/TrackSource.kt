package unnamed

/** One input of [MediaComposer]: a media file and the time, in microseconds, at which its track is cut. */
class TrackSource {
    var path: String = ""
    var endTimeUs: Long = Long.MAX_VALUE
}
