/*
 * Reads one frame of a local video at a timestamp and optionally resizes it. A resize can stretch
 * the frame, or scale and crop it from the center.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.rennovel.foundation.log.Log.Tag
import java.io.File
import java.io.IOException

class VideoFrameExtractor : FrameExtractor {

    companion object {

        val logTag = Tag.Debug

        @JvmStatic
        @Throws(IOException::class)
        fun extractFrame(params: ThumbnailParams): Bitmap? {
            val path = params.path
            // A null timestamp means the frame at time 0.
            var timestamp = params.timestamp
            if (timestamp == null) {
                timestamp = 0L
            }
            val time = timestamp
            val retriever = MediaMetadataRetriever()
            // A missing file, or an IllegalArgumentException from the retriever, yields null. The
            // retriever is released on every path.
            val bitmap = if (File(path).exists()) {
                try {
                    retriever.setDataSource(path)
                    retriever.getFrameAtTime(time)
                } catch (illegalArgumentException: IllegalArgumentException) {
                    null
                } finally {
                    retriever.release()
                }
            } else {
                retriever.release()
                null
            }
            if (bitmap == null) {
                return null
            }
            var width: Long? = params.width
            var height: Long? = params.height
            // With no size requested, the frame is returned unscaled.
            if (width == null && height == null) {
                return bitmap
            }

            // Derive the missing dimension from the frame's aspect ratio
            if (width == null || height == null) {
                if (width == null) {
                    // Example: for a 1920x1080 frame with only height 270 given, the width becomes
                    // 270 / 1080 * 1920 = 480.
                    width = (height!!.toDouble() / bitmap.height * bitmap.width).toLong()
                }
                if (height == null) {
                    height = (width!!.toDouble() / bitmap.width * bitmap.height).toLong()
                }
            }

            var result: Bitmap? = null
            if (params.crop == true) {
                val targetWidth = width!!.toInt()
                val targetHeight = height!!.toInt()
                val widthF = targetWidth * 1.0f
                try {
                    // The larger of the two ratios is used so the scaled frame covers the target
                    // in both directions. Example: a 1920x1080 frame to 300x300 uses 300/1080 =
                    // 0.2778.
                    val coerced = (widthF / bitmap.width).coerceAtLeast((targetHeight * 1.0f) / bitmap.height)
                    val scaledWidth = (bitmap.width * coerced).toInt().coerceAtLeast(targetWidth)
                    val scaledHeight = (bitmap.height * coerced).toInt().coerceAtLeast(targetHeight)
                    val createScaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)
                    // Centered offsets. In the example the scaled size is 533x300, so left is (533
                    // - 300) / 2 = 116 and top is 0.
                    val left = (scaledWidth - targetWidth).coerceAtLeast(0) / 2
                    val top = (scaledHeight - targetHeight).coerceAtLeast(0) / 2
                    result = Bitmap.createBitmap(createScaledBitmap, left, top, targetWidth, targetHeight)
                } catch (e: IllegalArgumentException) {}
            } else {
                // Without crop, the frame is stretched to exactly the given width and height.
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width!!.toInt(), height!!.toInt(), false)
                result = scaledBitmap
            }
            return result
        }
    }
}
