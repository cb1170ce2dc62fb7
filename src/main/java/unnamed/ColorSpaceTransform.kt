/*
 * Converts a color from one RGB space to another by undoing the source transfer function, applying
 * one 3x3 linear-to-linear matrix, and reapplying the destination transfer function. The matrix is
 * built once in init and reused by every convertColor call.
 */
package unnamed

import androidx.annotation.Size
import androidx.compose.ui.graphics.Color

/** Converts color components from a source RGB color space to a destination RGB color space */
class ColorSpaceTransform(
    private val sourceSpace: ColorSpace,
    private val destSpace: ColorSpace,
    numComponents: Int
) : BaseColorTransform(
    destSpace,
    sourceSpace,
    destSpace,
    null
) {

    /** Source linear RGB to destination linear RGB transform */
    @Size(9)
    private val transform: FloatArray

    init {
        val srcWhitePoint = sourceSpace.whitePoint
        val dstWhitePoint = destSpace.whitePoint
        var srcTransform = sourceSpace.rgbToXyz
        var dstTransform = destSpace.xyzToRgb
        // With matching white points the matrix is just source RGB-to-XYZ followed by destination
        // XYZ-to-RGB.
        if (sameWhitePoint(srcWhitePoint, dstWhitePoint)) {
            transform = multiply(dstTransform, srcTransform)
        } else {
            // If white points differ, adapt both spaces to D50 with the Bradford transform
            val srcWpXyz: FloatArray = srcWhitePoint.toXyz()
            val dstWpXyz: FloatArray = dstWhitePoint.toXyz()

            // A source already at D50 keeps its own matrix; otherwise RGB goes to XYZ and is then
            // adapted from the source white point to D50, with a copy of the D50 values passed in.
            if (!sameWhitePoint(srcWhitePoint, Illuminant.D50)) {
                srcTransform = multiply(
                    chromaticAdaptation(
                        Adaptation.Bradford.transform,
                        srcWpXyz,
                        Illuminant.D50Xyz.copyOf()
                    ),
                    srcTransform
                )
            }
            // The destination matrix is rebuilt as rgbToXyz adapted to D50, then inverted, so it
            // maps D50 XYZ back to destination RGB; only when numComponents is 3 is the adapted
            // source also scaled per component by source over destination white point XYZ.
            if (!sameWhitePoint(dstWhitePoint, Illuminant.D50)) {
                dstTransform = invert(
                    multiply(
                        chromaticAdaptation(
                            Adaptation.Bradford.transform,
                            dstWpXyz,
                            Illuminant.D50Xyz.copyOf()
                        ),
                        destSpace.rgbToXyz
                    )
                )
            }

            // Scale by the ratio of the white points
            transform = multiply(
                dstTransform,
                if (numComponents == 3) multiplyComponents(
                    floatArrayOf(
                        srcWpXyz[0] / dstWpXyz[0],
                        srcWpXyz[1] / dstWpXyz[1],
                        srcWpXyz[2] / dstWpXyz[2]
                    ),
                    srcTransform
                ) else srcTransform
            )
        }
    }

    /**
     * Each channel is linearized, combined through the matrix by transformX, transformY and
     * transformZ, re-encoded, and packed with the unchanged alpha into a Color in destSpace, whose
     * packed value is returned as a Long.
     */
    override fun convertColor(r: Float, g: Float, b: Float, a: Float): Long {
        val r2 = sourceSpace.toLinear.invoke(r.toDouble()).toFloat()
        val g2 = sourceSpace.toLinear.invoke(g.toDouble()).toFloat()
        val b2 = sourceSpace.toLinear.invoke(b.toDouble()).toFloat()
        val rDst = transformX(transform, r2, g2, b2)
        val gDst = transformY(transform, r2, g2, b2)
        val bDst = transformZ(transform, r2, g2, b2)
        val rSrgb = destSpace.fromLinear.invoke(rDst.toDouble()).toFloat()
        val gSrgb = destSpace.fromLinear.invoke(gDst.toDouble()).toFloat()
        val bSrgb = destSpace.fromLinear.invoke(bDst.toDouble()).toFloat()
        return Color(rSrgb, gSrgb, bSrgb, a, destSpace).value.toLong()
    }

}
