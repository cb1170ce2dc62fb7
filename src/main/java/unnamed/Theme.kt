package unnamed

import androidx.compose.ui.graphics.Color

public object Theme {
    public val lightColors: Colors
    public val darkColors: Colors
    public val typography: ValueNodeFactory

    /**
     * Bit 1 of defaults means dark was not supplied, and it then becomes false. Bit 2 marks
     * content as defaulted.
     */
    public fun AppTheme(dark: Boolean, content: Function2<Composer?, Int, Unit>, composer: Composer?, changed: Int, defaults: Int) {
        var isDark = dark
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1782200816)
        val darkDefaulted = defaults and 1
        var dirty: Int
        if (darkDefaulted != 0) {
            dirty = changed or 6
        } else if ((changed and 0xe) == 0) {
            dirty = (if (composerImpl.changed(isDark)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((defaults and 2) != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(content)) 32 else 16)
        }
        // Skips when neither dark nor content changed.
        if ((dirty and 0x5b) == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            if (darkDefaulted != 0) {
                isDark = false
            }

            val colors = if (isDark) {
                darkColors
            } else {
                lightColors
            }

            // Assumes currentTheme holds a ThemeConfig. Anything else throws ClassCastException.
            val themeTypography = (ThemeAccess.currentTheme.value as ThemeConfig).typography()
            UiHelpers.provide(
                typography.withValue(themeTypography),
                ComposableLambdas.composableLambda(composerImpl, 332954928, ComposableBlock(16, colors, content)),
                composerImpl,
                48
            )
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The parameters are captured so this group can recompose on its own with the same
            // inputs.
            scope.block = RestartBlock(isDark, content, changed, defaults, 1)
        }
    }

    init {
        // Color
        val primary = AppColors.primary

        val secondary = AppColors.secondary
        val background = AppColors.background
        val surface = AppColors.surface
        val onBackground = AppColors.onBackground
        val onSurface = AppColors.onSurface

        lightColors = MaterialColors.lightColors(
            primary, primary,
            secondary, background, surface, surface,
            surface, onBackground, onSurface, 2120
        )

        val darkBackground = Color(4279374354L)
        val white = ColorValue.White
        val black = ColorValue.Black

        // The dark palette is built directly rather than through lightColors, so every slot is
        // given explicitly.
        darkColors = Colors(
            primary, primary,
                secondary, secondary,
                darkBackground, Color(4279374354L),
                Color(4291782265L), black,
                black, white,
                white, black, false
        )

        typography = ValueNodeFactory(TypographyDefault.INSTANCE)
    }
}
