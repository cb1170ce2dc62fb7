/*
 * A mutable holder of a draw's size, density, layout direction and canvas, with value equality
 * over all four fields. Size is a packed Long, compared with Size.isEqual and printed with
 * Size.toString. The lateinit fields must be set before equals, hashCode or toString reads them;
 * otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package unnamed

class DrawParams {
    var size: Long = 0L
    lateinit var density: Density
    lateinit var layoutDirection: LayoutDirection
    lateinit var canvas: MeasureRequest

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawParams) return false
        if (density != other.density) return false
        if (layoutDirection != other.layoutDirection) return false
        if (canvas != other.canvas) return false
        if (!Size.isEqual(size, other.size)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + canvas.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrawParams(density=$density, layoutDirection=$layoutDirection, canvas=$canvas, size=${Size.toString(size)})"
    }
}
