package unnamed

/**
 * A media file's track metadata as read from the file (VideoMediaKt.readMetadataFromUri): its MIME
 * type, size, duration (ms), rotation (degrees) and frame rate; null where the file gives none.
 * The caption editor's export session holds one for the shot.
 */
class AudioTrackInfo(
    val mimeType: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val duration: Long? = null,
    val rotation: Int? = null,
    var frameRate: Int? = null,
)
