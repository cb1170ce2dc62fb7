/*
 * Pairs a width and a height dimension; DEFAULT uses DefaultDimension for both.
 */
package unnamed

/**
 * A width and a height.
 */
data class CanvasSize(
    val width: SizeDimension,
    val height: SizeDimension
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val DEFAULT: CanvasSize = CanvasSize(DefaultDimension, DefaultDimension)
    }
}
