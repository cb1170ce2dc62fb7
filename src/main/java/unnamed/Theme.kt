/*
 * Supplies the app's Material theme. Two colour palettes are built once from AppColors when the
 * object is initialised. A static composition local holds the Typography, whose fallback uses the
 * default font family. AppTheme picks a palette by dark, provides typography from the current
 * ThemeConfig, and wraps content in MaterialTheme. render lets code holding a plain (Composer,
 * Int) function run inside AppTheme.
 */
package unnamed

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

public object Theme {
    public val lightColors: Colors
    public val darkColors: Colors
    /**
     * As a static local, changing the provided value recomposes the whole provided subtree instead
     * of tracking individual readers. The fallback applies only where no AppTheme is above.
     */
    public val typography = staticCompositionLocalOf { Typography(FontFamily.Default) }

    /**
     * dark defaults to false.
     */
    @Composable
    public fun AppTheme(dark: Boolean = false, content: @Composable () -> Unit) {
        val colors = if (dark) {
            darkColors
        } else {
            lightColors
        }

        // The current theme value is cast to ThemeConfig, so a value of another type throws
        // ClassCastException here.
        val themeTypography = (AppTheme.currentTheme.value as ThemeConfig).typography()
        CompositionLocalProvider(typography provides themeTypography) {
            MaterialTheme(colors = colors, content = content)
        }
    }

    /** AppTheme as hand-lowered code calls it (VideoClipContentLambda): [content] run in [composer] under the theme. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun render(dark: Boolean, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int) {
        // content runs with the composer current inside the theme and changed flags 0; the outer
        // changed and default arguments are not used.
        val themed: @Composable () -> Unit = { AppTheme(dark) { content(currentComposer, 0) } }
        (themed as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    init {
        // Color
        val primary = AppColors.primary

        val secondary = AppColors.secondary
        val background = AppColors.background
        val surface = AppColors.surface
        val onBackground = AppColors.onBackground
        val onSurface = AppColors.onSurface

        // primary also serves as primaryVariant, and surface doubles as the text colour on primary
        // and secondary.
        lightColors = lightColors(
            primary = primary, primaryVariant = primary,
            secondary = secondary, background = background, surface = surface, onPrimary = surface,
            onSecondary = surface, onBackground = onBackground, onSurface = onSurface
        )

        val darkBackground = Color(4279374354L)
        val white = Color.White
        val black = Color.Black

        // Arguments follow the Colors constructor order. Surface repeats the background value,
        // primary and secondary fill their variants, and on-colours are black or white. The final
        // false marks the palette as dark.
        darkColors = Colors(
            primary, primary,
                secondary, secondary,
                darkBackground, Color(4279374354L),
                Color(4291782265L), black,
                black, white,
                white, black, false
        )
    }
}
