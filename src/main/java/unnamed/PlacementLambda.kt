/*
 * Function object with two modes chosen by kind. Kind 0 places a Placeable with a graphics layer
 * at the sum of two packed integer offsets. Any other kind draws the content and then a
 * brush-filled rectangle over it. The same Long fields carry ints in the first mode and float bits
 * in the second, and target and extra change type with the mode.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.layout.Placeable

class PlacementLambda(
    val kind: Int,
    val offset: Long,
    val extraOffset: Long,
    val target: Any?,
    val extra: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // For example, offset x 10, y 20 and extraOffset x 5, y -3 place the target at
                // (15, 17); the low half is read as a signed int, so a negative y survives.
                // z-index is 0.
                value as Placeable.PlacementScope
                // Both offsets are packed as x in the high and y in the low 32 bits
                with(value) {
                    (target as Placeable).placeWithLayer(
                        (offset shr 32).toInt() + (extraOffset shr 32).toInt(),
                        (offset and 0xffffffffL).toInt() + (extraOffset and 0xffffffffL).toInt(),
                        0.0f,
                        extra as GraphicsLayerScope.() -> Unit,
                    )
                }
            }
            else -> {
                val drawScope = value as ContentDrawScope
                // Content is drawn first, so the rectangle paints on top of it.
                drawScope.drawContent()
                // offset and extraOffset hold the rectangle's top left and size as packed floats.
                drawScope.drawRect(
                    target as Brush,
                    Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt())),
                    Size(Float.fromBits((extraOffset shr 32).toInt()), Float.fromBits(extraOffset.toInt())),
                    style = extra as DrawStyle,
                )
            }
        }
    }
}
