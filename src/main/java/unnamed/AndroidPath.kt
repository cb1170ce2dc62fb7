/*
 * Adapts the VectorPath operations to an android.graphics.Path, so rounded rectangles, lines,
 * boolean combination of two paths and the fill rule all write directly into the wrapped path.
 * addRoundRect keeps a bounds rectangle and an eight-float radii array in fields, creates them on
 * first use and overwrites them on every later call, so calls on one instance must not overlap.
 */
package unnamed

import android.graphics.Path
import android.graphics.RectF

class AndroidPath(
    /**
     * The backing [android.graphics.Path] object for this Path.
     */
    val path: Path
) : VectorPath {
    /**
     * Corner radii as x/y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    var radii: FloatArray? = null
    var bounds: RectF? = null

    override fun addRoundRect(s: s09) {
        if (bounds == null) {
            bounds = RectF()
        }
        bounds!!.set(s.left, s.top, s.right, s.bottom)
        if (radii == null) {
            radii = FloatArray(8)
        }
        radii!![0] = PackedOffset.x(s.topLeftRadius)
        radii!![1] = PackedOffset.y(s.topLeftRadius)
        radii!![2] = PackedOffset.x(s.topRightRadius)
        radii!![3] = PackedOffset.y(s.topRightRadius)
        radii!![4] = PackedOffset.x(s.bottomRightRadius)
        radii!![5] = PackedOffset.y(s.bottomRightRadius)
        radii!![6] = PackedOffset.x(s.bottomLeftRadius)
        radii!![7] = PackedOffset.y(s.bottomLeftRadius)
        path.addRoundRect(bounds!!, radii!!, Path.Direction.CCW)
    }

    override fun lineTo(x: Float, y: Float) {
        path.lineTo(x, y)
    }

    override fun combineWith(
        path1: VectorPath,
        path2: VectorPath,
        operation: Int
    ): Boolean {
        // Codes 0, 1, 2 and 4 pick their own op; every other code, 3 included, falls through to
        // XOR.
        val op = when (operation) {
            0 -> Path.Op.DIFFERENCE
            1 -> Path.Op.INTERSECT
            4 -> Path.Op.REVERSE_DIFFERENCE
            2 -> Path.Op.UNION
            else -> Path.Op.XOR
        }
        val p1: AndroidPath
        val p2: AndroidPath
        if (path1 !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        } else {
            p1 = path1
        }
        if (path2 !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        } else {
            p2 = path2
        }
        // The combination of path1 and path2 replaces this path's contents. Both operands must be
        // AndroidPath.
        return path.op(p1.path, p2.path, op)
    }

    /**
     * Code 1 selects even-odd filling; any other value selects non-zero winding.
     */
    override fun setFillRule(value: Int) {
        path.fillType = when (value) {
            1 -> Path.FillType.EVEN_ODD
            else -> Path.FillType.WINDING
        }
    }
}
