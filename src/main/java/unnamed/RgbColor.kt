/*
 * Holds an RGBA color in a color space, with value-based equality.
 */
package unnamed

class RgbColor constructor(val red: Float,
                           val green: Float, val blue: Float, val alpha: Float,
                           val space: ColorSpaceModel
                          ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RgbColor) return false

        // Comparing with Float.compareTo makes NaN equal to NaN and 0.0f different from -0.0f.
        // This matches Float.hashCode, so equal colors always hash alike.
        if (red.compareTo(other.red) != 0) return false
        if (green.compareTo(other.green) != 0) return false
        if (blue.compareTo(other.blue) != 0) return false
        if (alpha.compareTo(other.alpha) != 0) return false
        if (space != other.space) return false

        return true
    }

    override fun hashCode(): Int {
        var result = red.hashCode()
        result = 31 * result + green.hashCode()
        result = 31 * result + blue.hashCode()
        result = 31 * result + alpha.hashCode()
        // Standard 31-multiplier combination over all five fields, in the same order equals checks
        // them.
        result = 31 * result + space.hashCode()
        return result
    }

    override fun toString(): String {
        return "RGB(r=$red, g=$green, b=$blue, alpha=$alpha, space=$space)"
    }

    companion object
}
