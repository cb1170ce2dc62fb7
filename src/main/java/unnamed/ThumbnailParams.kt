package unnamed

/**
 * A createThumbnail request: the frame of [path] at [timestamp] (microseconds, 0 when absent),
 * sized [width] x [height] (one may be absent, or both for the frame's own size), cropped to fill
 * when [crop], written to [thumbnailPath] as [format] at [quality].
 */
data class ThumbnailParams(
    val path: String,
    val thumbnailPath: String,
    val format: ThumbnailFormat? = null,
    val quality: Long? = null,
    val timestamp: Long? = null,
    val width: Long? = null,
    val height: Long? = null,
    val crop: Boolean? = null,
)
