package unnamed

import androidx.compose.ui.graphics.Color

/** The colours the editor's styles hold are Compose colours. */
typealias ColorValue = Color

/** The colour whose packed Compose value is [value]. */
fun ColorValue(value: Long): ColorValue = Color(value.toULong())
