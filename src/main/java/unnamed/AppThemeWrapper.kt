/*
 * Composable singleton that draws AppColorTokens.icon() as an Icon tinted with the current theme
 * colors.
 */
package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

object AppThemeWrapper : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Draws the icon tinted with the theme's icon tint.
        run {
            val a = AppColorTokens.icon()
            var currentComposer =
                ThemeColorAccess.colors

            // A null content description marks the icon as decorative for accessibility services.
            Icon(
                a,
                null,
                tint = currentComposer.iconTint,
            )
            return
        }
    }

}
