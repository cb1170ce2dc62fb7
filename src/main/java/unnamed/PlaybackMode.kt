package unnamed

/** How a mixed track is played: a track starts as SINGLE, once over its range; REPEAT_RANGE loops it over its range. */
enum class PlaybackMode {
    SINGLE,
    REPEAT_RANGE,
}
