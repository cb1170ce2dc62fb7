package unnamed

import androidx.compose.ui.graphics.Color

/** How highlighted words are shown: in their own colour, and larger. */
data class HighlightStyle(
    val color: Color,
    val colorEnabled: Boolean,
    val sizeEnabled: Boolean,
)
