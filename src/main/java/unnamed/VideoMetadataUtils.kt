package unnamed

import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata

/** The shape of a shot's video as shown, its rotation applied. */
object VideoMetadataUtils {
    /** Width over height as shown; 0 when the size is unknown. */
    @JvmStatic
    fun aspectRatio(metadata: ShotVideoMetadata): Float {
        val rotated = metadata.rotation % 180 != 0
        val width = if (rotated) metadata.height else metadata.width
        val height = if (rotated) metadata.width else metadata.height
        return if (width <= 0 || height <= 0) 0f else width.toFloat() / height
    }

    @JvmStatic
    fun displayRatioOf(metadata: ShotVideoMetadata): Float = aspectRatio(metadata)

    @JvmStatic
    fun isLandscape(metadata: ShotVideoMetadata): Boolean = aspectRatio(metadata) > 1f
}
