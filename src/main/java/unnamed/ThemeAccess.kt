package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle

/** The app theme's colours and type, under the names the editor's dialogs read them by. */
@Composable
@ReadOnlyComposable
fun themeColors(): AppColors = AppTheme.colors

@Composable
@ReadOnlyComposable
fun themeTypography(): Typography = AppTheme.typography

/** A label's type: the small style. */
val Typography.label: TextStyle get() = small

/** Room for the status bar above a screen's top bar. */
fun Modifier.topBarPadding(): Modifier = statusBarsPadding()

/** A click with no ripple. */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, null, onClick = onClick)
}
