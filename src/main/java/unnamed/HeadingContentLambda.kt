package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * The standalone teleprompter's settings header: its title, a reset (TeleprompterSettingsLoader),
 * which puts the font size, colour, speed, mirror and countdown back and reports each change, and
 * the close button that dismisses the panel.
 */
fun HeadingContentLambda(
    fontSize: MutableIntState,
    speed: MutableIntState,
    countdown: MutableIntState,
    fontColor: MutableState<Color>,
    bound: MutableState<Any?>,
    language: String,
    onConfigModified: (Any) -> Unit,
    onDismiss: () -> Unit,
): @Composable () -> Unit = {
    @Suppress("UNCHECKED_CAST")
    SettingsPanels.settingsHeader(
        onReset = TeleprompterSettingsLoader(
            fontSize, speed, countdown, fontColor, bound as MutableState<Boolean>, language, onConfigModified,
        ),
        onClose = onDismiss,
    )
}
