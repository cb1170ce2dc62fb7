package unnamed

/** The kind of a mixed track; every TrackInfo is NONE. */
enum class TrackKind {
    NONE,
}
