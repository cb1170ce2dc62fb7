package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.mutableStateOf

/**
 * What a screen reads of the app theme that Theme.AppTheme provides.
 */
object AppTheme {
    val currentTheme = mutableStateOf(ThemeConfig())

    val typography: Typography
        @Composable @ReadOnlyComposable get() = Theme.typography.current

    val colors: AppColors
        get() = AppColors
    /** The theme over hand-lowered [content] (ClipScreenLambda). */
    @Composable
    fun render(dark: Boolean, content: (Composer, Int) -> Unit) = Theme.AppTheme(dark) { content(currentComposer, 0) }
}
