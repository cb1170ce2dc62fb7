/*
 * Bundles the inputs for rendering an exported video: source size, an optional background bitmap,
 * a rotation and two surface scale factors. Equality comes from the data class over these five
 * fields, while hashCode and toString are written by hand so they also account for three fields
 * that are always null.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Size

data class ExportRenderParams(
    val inputVideoSize: Size,
    val bgBitmap: Bitmap?,
    val rotateDegree: Int,
    val surfaceWidthScale: Float,
    val surfaceHeightScale: Float,
) {
    // scale, normalizedOffsetPoint and waterMarkParams are always null and hash as 0
    override fun hashCode(): Int {
        var result = inputVideoSize.hashCode() * 31
        // 29791 is 31 cubed, which folds in the bitmap's own step and two zero-hash steps for
        // scale and normalizedOffsetPoint; the final multiply by 31 covers waterMarkParams.
        result = (result + (bgBitmap?.hashCode() ?: 0)) * 29791
        result = (result + rotateDegree.hashCode()) * 31
        result = (result + surfaceWidthScale.hashCode()) * 31
        return (result + surfaceHeightScale.hashCode()) * 31
    }

    override fun toString(): String =
        "ExportRenderVideoParams(inputVideoSize=$inputVideoSize, bgBitmap=$bgBitmap" +
            ", scale=null, normalizedOffsetPoint=null, rotateDegree=$rotateDegree, surfaceWidthScale=$surfaceWidthScale" +
            ", surfaceHeightScale=$surfaceHeightScale, waterMarkParams=null)"
}
