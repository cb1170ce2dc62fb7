/*
 * Plain data holder for one media file's probed details: container, video and audio stream
 * properties, encoder support flags, file name and size, and stream start offsets; every field is
 * nullable so values that could not be read stay null.
 */
package unnamed

/**
 * Being a data class, equality, hashing and copy() cover all 29 properties.
 */
data class FullMediaMetadata(
    val duration: Long?,
    val mimeType: String?,
    val bitrate: Long?,
    val width: Long?,
    val height: Long?,
    val rotation: Long?,
    val videoBitrate: Long?,
    val fps: Long?,
    val videoProfile: String?,
    val audioProfile: String?,
    val colorStandard: String?,
    val colorTransfer: String?,
    val colorRange: String?,
    val videoEncoder: String?,
    val audioChannel: Long?,
    val audioBitrate: Long?,
    val sampleRate: Long?,
    val audioEncoder: String?,
    val audioTracks: Long?,
    val videoTracks: Long?,
    val hasSupportedVideoEncoder: Boolean?,
    val hasSupportedVideoDecoder: Boolean?,
    val fileName: String?,
    val fileSize: Long?,
    val gop: Long?,
    val avcCapability: String?,
    val hevcCapability: String?,
    val videoStartAt: Long?,
    val audioStartAt: Long?,
)
