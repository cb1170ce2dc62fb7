package unnamed

import java.io.Serializable

/**
 * The size, frame rate and bitrate an export is encoded with; [rate] is the playback speed and
 * [enabled] whether the watermark is drawn.
 */
data class SizeOverride(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Int,
    val rate: Float,
    val enabled: Boolean,
) : Serializable
