/*
 * Combines two measurables so every intrinsic query returns the larger of the two answers; minimum
 * widths of 10 and 25 give 25.
 */
package unnamed

import kotlin.math.max

/**
 * [IntrinsicMeasurable] that takes the maximum values of the wrapped [first] and [second] in all
 * intrinsic calculations.
 */
class MaxIntrinsicMeasure(val first: IntrinsicMeasurable, val second: IntrinsicMeasurable) : IntrinsicMeasurable {
    override fun minIntrinsicWidth(context: MeasureContext) = max(first.minIntrinsicWidth(context), second.minIntrinsicWidth(context))

    override fun minIntrinsicHeight(context: MeasureContext, direction: MeasureDirection) = max(
        first.minIntrinsicHeight(context, direction),
        second.minIntrinsicHeight(context, direction)
    )

    override fun maxIntrinsicWidth(context: MeasureContext) = max(first.maxIntrinsicWidth(context), second.maxIntrinsicWidth(context))

    override fun maxIntrinsicHeight(context: MeasureContext, direction: MeasureDirection) = max(
        first.maxIntrinsicHeight(context, direction),
        second.maxIntrinsicHeight(context, direction)
    )

    /**
     * equals and hashCode both rest on the wrapped pair in order, so swapping two unequal
     * measurables gives an object that is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is MaxIntrinsicMeasure && other.first == first && other.second == second
    }

    override fun hashCode(): Int = second.hashCode() * 31 + first.hashCode()

    /**
     * The string is the two wrapped measurables' strings joined without a separator, inside
     * parentheses.
     */
    override fun toString(): String = "($first$second)"
}
