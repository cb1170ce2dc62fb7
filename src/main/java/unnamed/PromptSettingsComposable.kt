/*
 * Composables for the teleprompter script settings. ScriptPromptSettingsPanel copies the incoming
 * settings into local mutable states. It hands the same state objects to the preview pane and to
 * the settings content, so an edit in one shows in the other. When a colour target is active, it
 * lays a colour picker over both. SpeedSlider draws the AI switch and the speed control that the
 * settings content can use.
 */
@file:JvmName("PromptSettingsComposable")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import com.rennovel.teleprompter.model.TeleprompterMode

@Composable
fun ScriptPromptSettingsPanel(
    modifier: Modifier,
    countdownDuration: CountdownTime,
    rotation: OrientationType,
    settings: ScriptPromptSettings.FontSettings,
    teleprompterLanguage: String,
    smartRecording: Boolean = true,
    onSmartRecordingChanged: () -> Unit = {},
    pickingColorType: ScriptColorTarget,
    onPickColorRequest: (Any) -> Unit,
    onPickingColorFinished: () -> Unit,
    onConfigModified: (Any) -> Unit,
) {
    // Remembered without keys, so the filter is taken from smartRecording only on first
    // composition; later values of smartRecording leave it unchanged.
    val languageFilter = remember {
        mutableStateOf(
            if (smartRecording) RecognitionLanguageFilter.EnableAll else RecognitionLanguageFilter.NonAIOnly
        )
    }
    // Keyed on settings, so these states are rebuilt from a new settings value whenever one
    // arrives, replacing any local edits.
    val aiModeSelected = remember(settings) { mutableStateOf(settings.mode == TeleprompterMode.MODE_AI) }
    val speedValue = remember(settings) { mutableStateOf(settings.speed) }
    val fontSizeValue = remember(settings) { mutableStateOf(settings.fontSize) }
    val fontColor = remember(settings) { mutableStateOf(Color(settings.textColor)) }
    val backgroundAlpha = remember(settings) { mutableStateOf(settings.backgroundAlpha) }
    val backgroundColor = remember(settings) { mutableStateOf(Color(settings.backgroundColor)) }
    // Whether the AI hover hint dialog was dismissed before
    val aiHoverHintIgnored = remember {
        val key = "ignored_dialog/" + Constant.Key.FTE_DIALOG_AI_HOVER_TELEPROMPTER
        // The stored default false means "not dismissed yet"; the cast throws if the stored value
        // is not a Boolean.
        mutableStateOf(MmkvStorage.getStored(key, false) as Boolean)
    }
    // Unlike the settings states, these have no key, so later countdownDuration or rotation
    // arguments do not reset them.
    val countdownValue = remember { mutableStateOf(countdownDuration) }
    val rotationValue = remember { mutableStateOf(rotation) }
    // Keyed on the flag's value, so the watcher is cancelled and restarted each time the hint is
    // dismissed or restored.
    LaunchedEffect(aiHoverHintIgnored.value) {
        watchAiHoverHint(aiHoverHintIgnored)
    }
    Box {
        SettingsPanels.sectionLayout(
            modifier.fillMaxSize(),
            {
                ScriptPreviewPane(
                    fontSizeValue,
                    fontColor,
                    backgroundAlpha,
                    backgroundColor,
                    speedValue,
                    countdownValue,
                    rotationValue,
                    teleprompterLanguage,
                    onConfigModified,
                )
            },
            settingsScaffoldContent2(
                aiModeSelected,
                onConfigModified,
                speedValue,
                fontSizeValue,
                onPickColorRequest,
                backgroundAlpha,
                languageFilter,
                fontColor,
                backgroundColor,
                countdownValue,
                rotationValue,
            ),
        )
        // The picker is drawn after the section layout inside the Box, so it sits on top of it.
        if (pickingColorType != ScriptColorTarget.None) {
            // Any target other than None or FontColor starts the picker from the background
            // colour.
            val pickedColor = if (pickingColorType == ScriptColorTarget.FontColor)
                fontColor.value
            else
                backgroundColor.value
            ColorPickerPanel(
                modifier = modifier.fillMaxSize(),
                onDismissRequest = onPickingColorFinished,
                initColor = pickedColor,
                onSetColor = { color ->
                    FontColorSetterLambda(pickingColorType, onConfigModified, fontColor, backgroundColor)(color)
                },
            )
        }
    }
}

@Composable
fun SpeedSlider(
    hidden: Boolean,
    languageFilter: RecognitionLanguageFilter,
    onValueChanged: (Float) -> Unit,
    speed: Int,
    onSpeedChange: (Float) -> Unit,
) {
    Column(
        Modifier.fillMaxSize()
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.panelBackground)
    ) {
        // The AI switch shows where every recognition language may be used; it reports 1 for AI and
        // 0 for scrolling by speed.
        if (languageFilter == RecognitionLanguageFilter.EnableAll) {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                AppText(stringResource(R.string.hover_teleprompter_mode_ai_brief))
                Spacer(Modifier.weight(1f))
                // The switch is checked when hidden is true. Turning AI on therefore reports 1 and
                // hides the speed controls below.
                Switch(checked = hidden, onCheckedChange = { onValueChanged(if (it) 1f else 0f) })
            }
        }
        // The speed controls show only when hidden is false, whatever the language filter is.
        if (!hidden) {
            Column(Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 12.dp)) {
                Row(Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
                    AppText(stringResource(R.string.camera_activity_script_text_settings_speed))
                    Spacer(Modifier.weight(1f))
                    AppText(
                        speed.toString(),
                        Modifier.background(AppTheme.colors.badgeBackground, RoundedCornerShape(8.dp))
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        style = AppTheme.typography.caption,
                    )
                }
                // The slider passes the raw float, such as 125.6, to onSpeedChange. The badge
                // shows the Int speed the caller passes back in.
                ValueSlider(
                    value = speed.toFloat(),
                    valueRange = 0f..400f,
                    onValueChange = { onSpeedChange(it) },
                )
            }
        }
    }
}
