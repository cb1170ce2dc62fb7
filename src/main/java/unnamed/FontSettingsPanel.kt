/*
 * Draws the font settings section as a panel with rounded top corners, with two overlays stacked
 * in the same Box. Local copies of font size, colors, background alpha and speed are remembered
 * with settings as the key, so they reset whenever a new settings object arrives. The header's
 * reset click opens a themed FontSettingsLambda that is fed those copies. A pickingColorType other
 * than None shows ColorPickerPanel over the section. The callbacks onConfigModified,
 * onResetRequest and onPickingColorFinished are passed down to these children.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rennovel.teleprompter.entity.ScriptPromptSettings

@Composable
internal fun FontSettingsSection(
    modifier: Modifier,
    enabled: Boolean,
    countdownDuration: CountdownTime,
    settings: ScriptPromptSettings.FontSettings,
    pickingColorType: ScriptColorTarget,
    onPickColorRequest: (ScriptColorTarget) -> Unit,
    onPickingColorFinished: () -> Unit,
    onResetRequest: () -> Unit,
    onConfigModified: (Any) -> Unit
) {
    var fontSize by remember(settings) { mutableStateOf(settings.fontSize) }
    // The two colors are kept as MutableState objects rather than delegated vars, so the same
    // holders can be passed to ColorSettingsLambda and FontColorSetterLambda and read for the
    // picker's starting color.
    val fontColorState = remember(settings) { mutableStateOf(Color(settings.textColor)) }
    var backgroundAlpha by remember(settings) { mutableStateOf(settings.backgroundAlpha) }
    val backgroundColorState = remember(settings) { mutableStateOf(Color(settings.backgroundColor)) }
    var speed by remember(settings) { mutableStateOf(settings.speed) }
    // This is keyed on settings like the others, so a new settings object also closes the
    // FontSettingsLambda overlay.
    var showAppTheme by remember(settings) { mutableStateOf(false) }

    // This is composed outside the Box and only while showAppTheme is true; its onDismiss clears
    // the flag.
    if (showAppTheme) {
        Theme.AppTheme {
            FontSettingsLambda(
                fontSize = fontSize,
                fontColor = fontColorState.value,
                backgroundAlpha = backgroundAlpha,
                backgroundColor = backgroundColorState.value,
                speed = speed,
                onReset = onResetRequest,
                onChange = onConfigModified,
                onDismiss = { showAppTheme = false }
            )
        }
    }

    Box {
        // The header's reset click only sets showAppTheme; onResetRequest is reached only as
        // FontSettingsLambda's onReset.
        SettingsPanels.sectionLayout(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    appColors().panelBackground,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                ),
            header = {
                FontSizeLambda(
                    onResetClick = { showAppTheme = true }
                )
            }, content = {

            ColorSettingsLambda(
                enabled,
                speed,
                onConfigModified,
                fontSize,
                onPickColorRequest,
                backgroundAlpha,
                countdownDuration,
                fontColorState,
                backgroundColorState
            )
        })
        // This comes after the section inside the Box, so the picker draws on top of it.
        if (pickingColorType != ScriptColorTarget.None) {
            // Any target other than FontColor, such as the background target, starts the picker
            // from the background color state.
            val targetedState = if (pickingColorType == ScriptColorTarget.FontColor) fontColorState.value else backgroundColorState.value
            // Each chosen color builds a FontColorSetterLambda for the current target and invokes
            // it at once with that color.
            ColorPickerPanel(
                modifier = modifier.fillMaxWidth(),
                onDismissRequest = { onPickingColorFinished() },
                initColor = targetedState,
                onSetColor = { color ->
                    FontColorSetterLambda(
                        pickingColorType,
                        onConfigModified,
                        fontColorState,
                        backgroundColorState,
                    )(color)
                }
            )
        }
    }
}
