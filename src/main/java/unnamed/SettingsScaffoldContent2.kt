/*
 * Builds the content lambda for a settings column. It reads each MutableState, then renders a
 * speed slider, the font, background, countdown and rotation panels, and a closing spacer. Each
 * change callback is a ClickHandler given its own number, the state it updates and the shared
 * callback, and each is remembered so it is rebuilt only when its keys change.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

/**
 * Returns a lambda rather than drawing directly; the states are captured here and read only when
 * the lambda runs in a ColumnScope.
 */
fun settingsScaffoldContent2(
    checkedState: MutableState<Boolean>,
    onChange: (Any) -> Unit,
    selectedIndex: MutableState<Int>,
    countState: MutableState<Int>,
    onAction: (Any) -> Unit,
    progressState: MutableState<Int>,
    textStyle: MutableState<RecognitionLanguageFilter>,
    primaryColor: MutableState<Color>,
    secondaryColor: MutableState<Color>,
    listState: MutableState<CountdownTime>,
    pickerState: MutableState<OrientationType>,
): @Composable ColumnScope.() -> Unit = {
    checkedState.value.run {
        // Reading the state values inside the composable content makes it recompose when they
        // change.
        val value = textStyle.value
        val speed = selectedIndex.value
        // The handler is remembered with checkedState and onChange as keys, so recomposition
        // reuses it until either object changes.
        SpeedSlider(this, value, remember(checkedState, onChange) {
            ClickHandler(
                5,
                checkedState,
                onChange
            )
        }, speed, remember(selectedIndex, onChange) { ClickHandler(6, selectedIndex, onChange) })
    }
    val fontSize = countState.value
    val accentColor = primaryColor.value
    val onValueChange = remember(countState, onChange) { ClickHandler(7, countState, onChange) }
    val onToggleExpanded = remember(onAction) { clickHandler(3, onAction) }
    // The second parameter keeps its default value.
    SettingsPanels.fontSection(
        fontSize,
        onSizeUpdate = onValueChange,
        fontColor = accentColor,
        onFontColorUpdateRequest = onToggleExpanded
    )
    val opacity = progressState.value
    val backgroundColor = secondaryColor.value
    val onOpacityChange = remember(progressState, onChange) {
        // Keyed on progressState and onChange like the other state-bound handlers, so opacity
        // changes reuse one handler instance.
        ClickHandler(
            8,
            progressState,
            onChange
        )
    }
    val onAnimSpeedExpanded = remember(onAction) { clickHandler(4, onAction) }
    SettingsPanels.backgroundSection(
        opacity,
        backgroundColor,
        onOpacityChange,
        onAnimSpeedExpanded
    )
    val countdown = listState.value
    val onCountdownChange = remember(listState, onChange) { ClickHandler(9, listState, onChange) }
    SettingsPanels.countdownSelector(countdown, onCountdownChange)
    val rotation = pickerState.value
    val onRotationChange = remember(pickerState, onChange) { ClickHandler(10, pickerState, onChange) }
    SettingsPanels.rotationSelector(rotation, onRotationChange)
    Spacer(Modifier.height(16.dp))
}
