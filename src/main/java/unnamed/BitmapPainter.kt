/*
 * Crops a region of an ImageBitmap and draws it stretched to the draw scope's size as a Compose
 * Painter. The offset and the size each arrive packed in one Long, with x or width in the high 32
 * bits and y or height in the low 32 bits. Construction validates both and caches the size as the
 * intrinsic size. The values stored by applyAlpha and applyColorFilter are passed to drawImage in
 * onDraw, together with filterQuality.
 */
package unnamed

import kotlin.math.roundToInt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/**
 * Draws the [srcSize] region at [srcOffset] of [image].
 */
class BitmapPainter(
    val image: ImageBitmap,
    val srcOffset: Long,
    val srcSize: Long
) : Painter() {

    var colorFilter: ColorFilter? = null
    var filterQuality: FilterQuality = FilterQuality.Low

    // Verify and cache the intrinsic size
    val packedSize: Long = run {
        // Each half of both packed values must be non-negative, and the size must not exceed the
        // image's width and height. For example, srcSize (100 shl 32) or 50 means 100 by 50, so it
        // needs an image at least 100 wide and 50 high.
        if (
            !((srcOffset shr 32).toInt() >= 0 && (srcOffset and 0xffffffffL).toInt() >= 0 &&
                    (srcSize shr 32).toInt() >= 0 && (srcSize and 0xffffffffL).toInt() >= 0 &&
                    (srcSize shr 32).toInt() <= image.width &&
                    (srcSize and 0xffffffffL).toInt() <= image.height)
        ) {
            throw IllegalArgumentException(
                "Failed requirement.".toString()
            )
        }
        srcSize
    }

    var alpha: Float = 1.0f

    /**
     * Returning true tells Painter that this class applies the alpha itself, in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this@BitmapPainter.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this@BitmapPainter.colorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() = IntSize((packedSize shr 32).toInt(), packedSize.toInt()).toSize()

    override fun DrawScope.onDraw() {
        // The source region is stretched to the draw scope's size, rounded to whole pixels, so a
        // width of 99.6 becomes 100.
        val scaledWidth: Int = size.width.roundToInt()
        val scaledHeight: Int = size.height.roundToInt()
        drawImage(
            image,
            IntOffset((srcOffset shr 32).toInt(), srcOffset.toInt()),
            IntSize((srcSize shr 32).toInt(), srcSize.toInt()),
            dstSize = IntSize(scaledWidth, scaledHeight),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * Alpha and colorFilter are not compared here, and hashCode leaves them out in the same way.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = image.hashCode() * 31
        result = (result + srcOffset.hashCode()) * 31
        result = (result + srcSize.hashCode()) * 31
        return filterQuality.hashCode() + result
    }

    override fun toString(): String {
        return "BitmapPainter(image=" + image + ", srcOffset=" +
                IntOffset((srcOffset shr 32).toInt(), srcOffset.toInt()) + ", srcSize=" + IntSize((srcSize shr 32).toInt(), srcSize.toInt()) + ", filterQuality=" + filterQuality + ')'
    }
}
