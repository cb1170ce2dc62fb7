package unnamed

import kotlin.math.roundToInt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap

/**
 * Draws the [srcSize] region at [srcOffset] of [image].
 */
class BitmapPainter(
    val image: ImageBitmap,
    val srcOffset: Long,
    val srcSize: Long
) : Painter() {

    var colorFilter: ColorFilter? = null
    /**
     * Values 0 to 3 print as None, Low, Medium and High in toString, so the default 1 is Low.
     */
    var filterQuality: Int = 1

    // Verify and cache the intrinsic size
    val packedSize: Long = run {
        // Each Long packs two ints: the high 32 bits are x or width and the low 32 bits are y or
        // height. For example, 100x50 is (100 shl 32) or 50. All four ints must be non-negative,
        // and the size must fit inside the image.
        if (
            !((srcOffset shr 32).toInt() >= 0 && (srcOffset and 0xffffffffL).toInt() >= 0 &&
                    (srcSize shr 32).toInt() >= 0 && (srcSize and 0xffffffffL).toInt() >= 0 &&
                    (srcSize shr 32).toInt() <= (image as km).a.width &&
                    (srcSize and 0xffffffffL).toInt() <= image.a.height)
        ) {
            // This is thrown during construction, so an invalid painter never exists.
            throw IllegalArgumentException(
                "Failed requirement.".toString()
            )
        }
        srcSize
    }

    var alpha: Float = 1.0f

    /**
     * Returning true tells the caller that alpha is applied here.
     */
    override fun d(alpha: Float): Boolean {
        this@BitmapPainter.alpha = alpha
        return true
    }

    override fun e(colorFilter: ColorFilter?): Boolean {
        this@BitmapPainter.colorFilter = colorFilter
        return true
    }

    override fun h(): Long {
        return mc2.Q(packedSize)
    }

    override fun i(scope: DrawScope) {
        // The target size is the scope size rounded to whole pixels.
        val scaledWidth: Int = aw9.d(scope.g()).roundToInt()
        val scaledHeight: Int = aw9.b(scope.g()).roundToInt()
        s73.E(
            scope,
            image,
            srcOffset,
            srcSize,
            mc2.b(scaledWidth, scaledHeight),
            alpha,
            colorFilter,
            filterQuality,
            328
        )
    }

    /**
     * alpha and colorFilter are not compared, so painters that differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (!gl5.b(srcOffset, other.srcOffset)) return false
        if (!kl5.a(srcSize, other.srcSize)) return false
        if (!ch5.a(filterQuality, other.filterQuality)) return false
        return true
    }

    /**
     * Uses the same fields as equals, which keeps equal painters hashing alike.
     */
    override fun hashCode(): Int {
        var result: Int = image.hashCode() * 31
        result = cp7.b(srcOffset, result, 31)
        result = cp7.b(srcSize, result, 31)
        return filterQuality.hashCode() + result
    }

    override fun toString(): String {
        return "BitmapPainter(image=" + image + ", srcOffset=" +
                gl5.c(srcOffset) + ", srcSize=" + kl5.b(
            srcSize
        ) + ", filterQuality=" +
                (if (ch5.a(filterQuality, 0)) "None" else
            if (ch5.a(filterQuality, 1)) "Low" else
                if (ch5.a(
                        filterQuality,
                        2
                    )
                ) "Medium" else
                    if (ch5.a(
                            filterQuality,
                            3
                        )
                    ) "High" else "Unknown") + ')'
    }
}
