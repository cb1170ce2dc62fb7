/*
 * Computes insets as the per-edge difference of two other insets, clamped at zero. Each call asks
 * both operands again, so the result follows whatever they return for the given density and
 * direction.
 */
package unnamed

/** Insets equal to [minuend] minus [subtrahend] on every edge, never below zero. */
class SizeDifference(@JvmField val minuend: EdgeInsets, @JvmField val subtrahend: EdgeInsets) : EdgeInsets {

    override fun getTop(density: ScreenDensity): Int {
        // For example, a top of 24 minus 32 gives -8, clamped to 0, while 32 minus 24 gives 8.
        return (minuend.getTop(density) - subtrahend.getTop(density)).coerceAtLeast(0)
    }

    override fun getLeft(density: ScreenDensity, direction: HorizontalDirection): Int {
        // Left and right pass the same layout direction to both operands.
        return (minuend.getLeft(density, direction) - subtrahend.getLeft(density, direction)).coerceAtLeast(0)
    }

    override fun getBottom(density: ScreenDensity): Int {
        return (minuend.getBottom(density) - subtrahend.getBottom(density)).coerceAtLeast(0)
    }

    override fun getRight(density: ScreenDensity, direction: HorizontalDirection): Int {
        return (minuend.getRight(density, direction) - subtrahend.getRight(density, direction)).coerceAtLeast(0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SizeDifference) {
            return false
        }
        // Equality compares the operand pair in order, so a minus b is not equal to b minus a.
        return other.minuend == minuend && other.subtrahend == subtrahend
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal instances hash alike.
        return subtrahend.hashCode() + (minuend.hashCode() * 31)
    }

    override fun toString(): String {
        return "(" + minuend + " - " + subtrahend + ")"
    }
}
