package unnamed

/**
 * Recording frame-rate level: the normal rate, or the low rate for slower devices.
 */
enum class FrameRate {
    Normal,
    Low,
}
