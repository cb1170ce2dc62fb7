/*
 * Builds the column content of the standalone teleprompter's settings from state holders the
 * caller owns. It reads them for display and writes them only when enabled is true. Speed, font
 * size and countdown changes go through SelectionCallback kinds 0, 1 and 2 with their state and
 * onConfigModified. The colour row only sets isColorPanelVisible, so the caller shows the picker.
 * A countdown value not in CountdownTime shows as ThreeSeconds, and a picked unit is passed on as
 * its index in SettingsPanels.ALL_UNITS.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentManager
import com.rennovel.teleprompter.model.TeleprompterMode

/**
 * The standalone teleprompter's settings: AI or scrolling by speed, the speed, the font size and
 * colour (the colour opens the picker) and the countdown. While a take runs (not enabled) they
 * show but change nothing.
 */
fun SettingsScaffoldContent(
    speed: MutableIntState,
    onConfigModified: (Any) -> Unit,
    fontSize: MutableIntState,
    isAIMode: MutableState<Boolean>,
    enabled: Boolean,
    fragmentManager: FragmentManager,
    fontColor: MutableState<Color>,
    isColorPanelVisible: MutableState<Boolean>,
    countdown: MutableIntState,
    bound: MutableState<Any?>,
): @Composable ColumnScope.() -> Unit = {
    SpeedSlider(
        hidden = isAIMode.value,
        languageFilter = RecognitionLanguageFilter.EnableAll,
        onValueChanged = {
            if (enabled) {
                // A value of 0 turns AI mode off, and any other value turns it on. For example, 1f
                // gives MODE_AI.
                isAIMode.value = it != 0f
                val mode = if (isAIMode.value) TeleprompterMode.MODE_AI else TeleprompterMode.MODE_NON_AI
                // The mode change reaches the listener as a ModeChangeEvent wrapped in
                // FontSizeModification.
                onConfigModified(FontSizeModification(ModeChangeEvent(mode)))
            }
        },
        speed = speed.intValue,
        onSpeedChange = { if (enabled) SelectionCallback(0, speed, onConfigModified)(it.toInt()) },
    )
    SettingsPanels.fontSection(
        size = fontSize.intValue,
        onSizeUpdate = { if (enabled) SelectionCallback(1, fontSize, onConfigModified)(it.toInt()) },
        fontColor = fontColor.value,
        onFontColorUpdateRequest = { if (enabled) isColorPanelVisible.value = true },
    )
    SettingsPanels.countdownSelector(
        CountdownTime.entries.firstOrNull { it.value == countdown.intValue } ?: CountdownTime.ThreeSeconds,
    ) { if (enabled) SelectionCallback(2, countdown, onConfigModified)(SettingsPanels.ALL_UNITS.indexOf(it)) }
}
