package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * The standalone teleprompter's settings header: its title and a reset (TeleprompterSettingsLoader),
 * which puts the font size, colour, speed, mirror and countdown back and reports each change.
 */
fun HeadingContentLambda(
    fontSize: MutableIntState,
    speed: MutableIntState,
    countdown: MutableIntState,
    fontColor: MutableState<Color>,
    bound: MutableState<Any?>,
    language: String,
    onConfigModified: (Any) -> Unit,
): @Composable () -> Unit = {
    @Suppress("UNCHECKED_CAST")
    SettingsPanels.settingsHeader(
        onReset = TeleprompterSettingsLoader(
            fontSize, speed, countdown, fontColor, bound as MutableState<Boolean>, language, onConfigModified,
        ),
    )
}
