package unnamed

/**
 * Cross axis alignment that positions content by a vertical bias.
 */
data class VerticalCrossAxisAlignment(val vertical: VerticalBias) :
    ColumnPlacement() {
    /**
     * The offset runs from 0 up to size by the bias, and layout direction has no effect.
     */
    override fun align(size: Int, layoutDirection: LayoutDirection): Int =
        vertical.computeOffset(0, size)

    override fun hashCode(): Int = vertical.bias.hashCode()
}
