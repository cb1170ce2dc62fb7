package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata

/**
 * @return the landscape-aware display size according to the rotation instead of what's stored inside the metadata.
 * */
fun ShotVideoMetadata.getDisplaySize() = when (rotation) {
    // A quarter turn swaps the axes. For example, a stored 1920x1080 frame with rotation 90
    // displays as 1080x1920, an aspect ratio of 0.5625.
    90, -90, 270 -> Size(height, width)
    else -> Size(width, height)
}

/**
 * Get the min dimension.
 * */
val ShotVideoMetadata.minDimension get() = width.coerceAtMost(height)
