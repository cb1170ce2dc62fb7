/*
 * Builds a 24 dp filled chevron ImageVector on first access and caches it for later reads. It also
 * maps overflow codes to their names. The cache field is public and can be read or reset from
 * outside.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object ArrowIcons {

    var cachedArrowBackIosNew: ImageVector? = null

    fun areEqual(value: Int, other: Int): Boolean = value == other

    val arrowBackIosNew: ImageVector
        get() {
            // Returns the cached vector when one exists. Otherwise the path below is built once
            // and stored.
            val cached = cachedArrowBackIosNew
            if (cached != null) return cached

            val vector = ImageVector.Builder(
                name = "Filled.ArrowBackIosNew",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = false
            ).apply {
                val fill = SolidColor(Color.Black)
                val path = PathBuilder().apply {
                    // Tracing the relative moves gives the points (16,2), (6,12), (16,22),
                    // (17.77,20.23) and (9.54,12). This is a left-pointing chevron with 1.77 units
                    // of thickness.
                    moveTo(17.77f, 3.77f)
                    lineToRelative(-1.77f, -1.77f)
                    lineToRelative(-10f, 10f)
                    lineToRelative(10f, 10f)
                    lineToRelative(1.77f, -1.77f)
                    lineToRelative(-8.23f, -8.23f)
                    close()
                }
                addPath(pathData = path.nodes, fill = fill)
            }.build()

            cachedArrowBackIosNew = vector
            return vector
        }

    /**
     * Codes 1, 2 and 3 give Clip, Ellipsis and Visible. Any other value, including 0, gives
     * "Invalid".
     */
    fun overflowToString(value: Int): String =
        if (areEqual(value, 1)) "Clip"
        else if (areEqual(value, 2)) "Ellipsis"
        else if (areEqual(value, 3)) "Visible"
        else "Invalid"
}
