package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset

/** The shadow under a caption's letters. */
data class FontShadow(
    val enabled: Boolean,
    val color: Color,
    val blurRadius: Float,
    val offset: DpOffset,
)
