/*
 * Pairs a border width in density-independent pixels with the brush that paints it.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

data class BorderStroke(
    val width: Dp, val brush: Brush
)
