package unnamed

import androidx.compose.ui.graphics.Color

/** The script's text colour. */
class TextColorChange(val color: Color) : ModificationValue
