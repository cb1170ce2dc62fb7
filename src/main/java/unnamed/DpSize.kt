package unnamed

/**
 * A two-dimensional size class used for measuring widgets by width and height.
 *
 * @param packedValue The encoded width and height property of the size.
 */
@JvmInline
value class DpSize(
    /** The encoded width and height of the size */
    val packedValue: Long
) {

    /**
     * The width of the rectangle described by this [DpSize].
     *
     * @throws IllegalStateException when on [DpSize.Unspecified]
     */
    val width: Dp
        get() {
            // Compares the packed Long, not the floats, because Unspecified holds NaN and NaN
            // never equals itself as a float.
            if (packedValue == Unspecified.packedValue) {
                throw IllegalStateException("DpSize is unspecified")
            }
            // Width is the float stored in the high 32 bits. For example, 1f sits there as bits
            // 0x3F800000.
            return Dp(Float.fromBits((packedValue shr 32).toInt()))
        }

    /**
     * The height of the rectangle described by this [DpSize].
     *
     * @throws IllegalStateException when on [DpSize.Unspecified]
     */
    val height: Dp
        get() {
            if (packedValue == Unspecified.packedValue) {
                throw IllegalStateException("DpSize is unspecified")
            }
            // Height is the float stored in the low 32 bits.
            return Dp(Float.fromBits((packedValue and 0xffffffffL).toInt()))
        }

    override fun toString(): String =
        when {
            // Checked first so that toString never calls the getters that throw on Unspecified.
            packedValue != Unspecified.packedValue -> "$width x $height"
            else -> "DpSize.Unspecified"
        }

    companion object {

        /** A size with zero width and height. */
        val Zero: DpSize = DpSize(packFloatPair(0f, 0f))

        /** A size whose width and height are not specified. */
        val Unspecified: DpSize = DpSize(packFloatPair(Float.NaN, Float.NaN))
    }
}
