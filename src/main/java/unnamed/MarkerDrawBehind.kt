/*
 * Draw-behind lambda that paints markerPainter once at each offset in markers, and only when
 * isVisible is true.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

class MarkerDrawBehind(
    val isVisible: Boolean,
    val markers: MutableState<MutableList<Offset>>,
    val isRtl: Boolean,
    val markerSize: Long,
    val markerPainter: Painter
) : Lambda<Unit>(1), Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        if (isVisible) {
            for (position in markers.value) {
                val packed = position.packedValue
                // In right-to-left layout the marker is moved left by its own width, so it ends at
                // the stored position.
                val x = if (isRtl) Offset.getX(packed) - Size.getWidth(markerSize) else Offset.getX(packed)
                // Each marker is raised by 12 units, converted to pixels.
                val y = Offset.getY(packed) - scope.toPx(12)
                // Translating and then translating back after drawing keeps each marker positioned
                // from the untransformed origin.
                scope.drawContext().transform.translate(x, y)
                markerPainter.draw(scope, markerSize, 1.0f, null)
                scope.drawContext().transform.translate(-x, -y)
            }
        }
    }
}
