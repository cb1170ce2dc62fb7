package unnamed

/** The kind of track [MediaComposer] copies; [value] is matched against a track's mime type. */
enum class TrackType(val value: String) {
    AUDIO("audio"),
    VIDEO("video"),
}
