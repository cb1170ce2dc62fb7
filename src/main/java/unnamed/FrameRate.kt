package unnamed

/**
 * Recording frame-rate level: the normal rate, or the low rate for slower devices; [fps] is the
 * most frames a second that a take is recorded at.
 */
enum class FrameRate(val fps: Int) {
    Normal(30),
    Low(24),
}
