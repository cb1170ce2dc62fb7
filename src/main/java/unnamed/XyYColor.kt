/*
 * Holds a chromaticity pair narrowed to Float with a fixed luminance, and compares and hashes by
 * all three fields.
 */
package unnamed

/**
 * CIE xyY chromaticity coordinates with the luminance Y fixed at 1.
 */
class XyYColor(x: Double, y: Double) {
    @JvmField
    val x: Float = x.toFloat()

    @JvmField
    val y: Float = y.toFloat()

    @JvmField
    val luminance: Float = 1f

    /**
     * Returns the Z tristimulus value: (1 - x - y) * Y / y.
     */
    fun computeZ(): Float {
        // For x 0.3127 and y 0.329, Z = 0.3583 / 0.329 ≈ 1.089; a y of 0 gives an infinite or NaN
        // Float, not an exception.
        return (1 - x - y) * luminance / y
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XyYColor) return false
        return x.equals(other.x) &&
            y.equals(other.y) &&
            luminance.equals(other.luminance)
    }

    override fun hashCode(): Int {
        val seed = x.hashCode() * 31
        val result = HashHelpers.combine(y, seed, 31)
        return luminance.hashCode() + result
    }

    override fun toString(): String {
        return SharedHelpers.appendAndClose(
            StringBuilder("xyY(x=").append(x).append(", y=").append(y).append(", Y="),
            luminance,
            ')'
        )
    }
}
