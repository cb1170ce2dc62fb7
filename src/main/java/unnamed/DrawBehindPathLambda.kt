/*
 * Fills a small downward-pointing triangle at the bottom edge of the draw area in the given color.
 * It is 48 px wide and 24 px tall. Its right corner is at x 98 in compact mode, or 50 px in from
 * the right edge otherwise.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

class DrawBehindPathLambda(
    private val fillColor: Long,
    private val compact: Boolean,
) : (DrawScope) -> Unit {

    override fun invoke(s: DrawScope) {
        val startX: Float = if (compact) {
            98.0f
        } else {
            // For example, a width of 400 puts the right corner at 350, the left corner at 302 and
            // the tip at 326.
            s.drawContext.size.width - 50.0f
        }
        val y = s.drawContext.size.height
        val hn1 = androidx.compose.ui.graphics.Path()
        val c = Offset(startX, y)
        val d = c.x
        val e = c.y
        val a1 = hn1.asAndroidPath()
        a1.moveTo(d, e)
        hn1.lineTo(c.x - 48.0F, c.y)
        // The tip lies 24 px below the area's height, that is, beneath the bottom edge.
        hn1.lineTo(c.x - 24.0F, c.y + 24.0F)
        hn1.lineTo(c.x, c.y)
        s.drawPath(hn1, Color(fillColor.toULong()), 1.0F, Fill, null, BlendMode.SrcOver)
        a1.close()
    }
}
