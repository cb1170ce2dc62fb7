package unnamed

import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.rennovel.blink.android.R
import com.rennovel.teleprompter.model.TeleprompterMode

/** The camera script settings panel's header: its title and the reset button. */
@Composable
fun FontSizeLambda(onResetClick: () -> Unit) {
    SettingsPanels.settingsHeader(onReset = onResetClick)
}

/**
 * The camera script settings panel's settings: scrolling by speed or AI (the speed hides in AI
 * mode), the font size and colour, the background's opacity and colour (a colour opens the picker
 * for it) and the countdown. Each change is reported as the panel's change event.
 */
@Composable
fun ColorSettingsLambda(
    aiMode: Boolean,
    speed: Int,
    onConfigModified: (Any) -> Unit,
    fontSize: Int,
    onPickColorRequest: (ScriptColorTarget) -> Unit,
    backgroundAlpha: Int,
    countdownDuration: CountdownTime,
    fontColorState: MutableState<Color>,
    backgroundColorState: MutableState<Color>,
) {
    SpeedSlider(
        hidden = aiMode,
        languageFilter = RecognitionLanguageFilter.EnableAll,
        onValueChanged = {
            val mode = if (it != 0f) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI
            onConfigModified(FontSizeModification(ModeChangeEvent(mode)))
        },
        speed = speed,
        onSpeedChange = { onConfigModified(FontSizeModification(SpeedChange(it.toInt()))) },
    )
    SettingsPanels.fontSection(
        size = fontSize,
        onSizeUpdate = { onConfigModified(FontSizeModification(FontSizeChange(it.toInt()))) },
        fontColor = fontColorState.value,
        onFontColorUpdateRequest = { onPickColorRequest(ScriptColorTarget.FontColor) },
    )
    SettingsPanels.backgroundSection(
        alpha = backgroundAlpha,
        bgColor = backgroundColorState.value,
        onAlphaUpdate = { onConfigModified(BackgroundAlphaChange(it.toInt())) },
        onBgColorUpdateRequest = { onPickColorRequest(ScriptColorTarget.BackgroundColor) },
    )
    SettingsPanels.countdownSelector(countdownDuration) {
        onConfigModified(FontSizeModification(CountDownModified(it)))
    }
}

/**
 * The reset asked for in the script settings panel's header: confirmed, the settings go back to
 * their defaults (onReset); either way the dialog closes (onDismiss).
 */
@Composable
fun FontSettingsLambda(
    fontSize: Int,
    fontColor: Color,
    backgroundAlpha: Int,
    backgroundColor: Color,
    speed: Int,
    onReset: () -> Unit,
    onChange: (Any) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { AppText(stringResource(R.string.camera_activity_script_text_settings_reset)) },
        confirmButton = {
            TextButton(onClick = {
                onReset()
                onDismiss()
            }) { AppText(stringResource(R.string.general_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { AppText(stringResource(R.string.general_cancel)) }
        },
    )
}
