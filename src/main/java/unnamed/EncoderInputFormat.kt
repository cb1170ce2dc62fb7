package unnamed

/**
 * How frames reach the video encoder: through its input surface.
 */
enum class EncoderInputFormat {
    SURFACE,
}
