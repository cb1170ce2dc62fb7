package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.rennovel.base.util.Constant

/**
 * The floating teleprompter's settings header: its title and a reset (TeleprompterSettingsInitializer),
 * which puts every setting back to its default and reports each change.
 */
@Composable
fun ScriptPreviewPane(
    fontSize: MutableState<Int>,
    fontColor: MutableState<Color>,
    backgroundAlpha: MutableState<Int>,
    backgroundColor: MutableState<Color>,
    speed: MutableState<Int>,
    countdown: MutableState<CountdownTime>,
    rotation: MutableState<OrientationType>,
    language: String,
    onConfigModified: (Any) -> Unit,
) {
    SettingsPanels.settingsHeader(
        onReset = TeleprompterSettingsInitializer(
            fontSize, fontColor, backgroundAlpha, backgroundColor, speed, countdown, rotation, language, onConfigModified,
        ),
    )
}

/** Keeps the AI floating teleprompter's hint dismissed for good once it is. */
fun watchAiHoverHint(ignored: MutableState<Boolean>) {
    if (ignored.value) {
        MmkvStorage.putStored("ignored_dialog/" + Constant.Key.FTE_DIALOG_AI_HOVER_TELEPROMPTER, true)
    }
}
