package unnamed

/**
 * What a video file's container says about it; duration in milliseconds, bitrate in bits per
 * second, frame rate in frames per second.
 */
data class VideoFileMetadata(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val duration: Long,
    val bitrate: Int,
    val frameRate: Int,
)
