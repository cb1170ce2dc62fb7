package unnamed

import androidx.compose.ui.graphics.Color

/** Up to three strokes around a caption's letters, the first one closest to them. */
data class StrokeEffect(
    val enabled: Boolean,
    val layerLevel: Int,
    val first: Layer,
    val second: Layer,
    val third: Layer,
) {
    data class Layer(val width: Int, val color: Color)
}
