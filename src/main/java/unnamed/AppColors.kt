package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The app's colours: the light Material palette (Theme) and the secondary text colour.
 */
object AppColors {
    val primary = Color(0xFFFF3B5C)
    val secondary = Color(0xFF3B82FF)
    val background = Color.White
    val surface = Color.White
    val onBackground = Color(0xFF121212)
    val onSurface = Color(0xFF121212)
    val secondaryText = Color(0xFF6E6E73)
    val accent = Color(0xFFFF3B5C)
    val content = Color(0xFF121212)
    val disabled = Color(0xFFBDBDBD)
    val selection = Color(0x33FF3B5C)
    val panelBackground = Color(0xFFF5F5F7)
    val focusedBackground = Color(0xFFFFE4E9)
    val focusedText = Color(0xFF121212)
    val unfocusedText = Color(0xFF6E6E73)

    /** Settings panels: a value badge and a colour swatch's ring. */
    val badgeBackground = Color(0xFFE5E5EA)
    val swatchBorder = Color(0xFFC7C7CC)

    /** The editor's panels: text on their dark background. */
    val textPrimary = Color.White
    val textSecondary = Color(0xFFBDBDBD)
    val divider = Color(0xFF3A3A3C)
    val cardBackground = Color(0xFF2C2C2E)
    /** The editor's dialogs: their text and a picked option's outline. */
    val text = Color.White
    val outline = Color(0xFFFF3B5C)
}
