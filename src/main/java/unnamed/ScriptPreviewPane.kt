package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.rennovel.base.util.Constant
import com.rennovel.teleprompter.entity.ScriptPromptSettings

/**
 * The floating teleprompter's settings header: its title and a reset, which puts every setting
 * back to its default (the speed the default for the script's language) and reports each change.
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
    SettingsPanels.settingsHeader(onReset = {
        val defaults = ScriptPromptSettings.FontSettings().apply { initDefaultTeleprompterSpeed(language) }
        fontSize.value = defaults.fontSize
        onConfigModified(FontSizeModification(FontSizeChange(defaults.fontSize)))
        fontColor.value = Color(defaults.textColor)
        onConfigModified(FontSizeModification(TextColorChange(fontColor.value)))
        backgroundAlpha.value = defaults.backgroundAlpha
        onConfigModified(BackgroundAlphaChange(defaults.backgroundAlpha))
        backgroundColor.value = Color(defaults.backgroundColor)
        onConfigModified(BackgroundColorChange(defaults.backgroundColor))
        speed.value = defaults.speed
        onConfigModified(FontSizeModification(SpeedChange(defaults.speed)))
        countdown.value = CountdownTime.ThreeSeconds
        onConfigModified(FontSizeModification(CountDownModified(CountdownTime.ThreeSeconds)))
        rotation.value = OrientationType.Auto
        onConfigModified(RotationModified(OrientationType.Auto))
    })
}

/** Keeps the AI floating teleprompter's hint dismissed for good once it is. */
fun watchAiHoverHint(ignored: MutableState<Boolean>) {
    if (ignored.value) {
        MmkvStorage.putStored("ignored_dialog/" + Constant.Key.FTE_DIALOG_AI_HOVER_TELEPROMPTER, true)
    }
}
