package unnamed

import java.io.Serializable

/**
 * The size, bitrate and rotation an export is encoded with; [rate] is the playback speed and
 * [isHighQuality] the user's quality choice.
 */
data class SizeOverride(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val rotation: Int,
    val rate: Float,
    val isHighQuality: Boolean,
) : Serializable
