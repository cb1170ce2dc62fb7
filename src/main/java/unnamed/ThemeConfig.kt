package unnamed

import androidx.compose.ui.text.font.FontFamily

/**
 * The theme in force (AppTheme.currentTheme): the font family its typography is built from.
 */
class ThemeConfig(val fontFamily: FontFamily = FontFamily.Default) {
    fun typography(): Typography = Typography(fontFamily)
}
