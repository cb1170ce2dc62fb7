/*
 * Renders the script prompt settings panel, 336 dp tall on the panel background, from the service
 * view model's font settings, countdown, orientation and language. It remembers which color target
 * is being picked, starting at None: a pick request stores the requested target, finishing resets
 * it to None, and config edits go to HoverTeleprompterCallback with code 9.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import androidx.compose.ui.Modifier

@Composable
fun TeleprompterSettingsContent(service: HoverTeleprompterService) {
    val pickingColorType = remember { mutableStateOf(ScriptColorTarget.None) }
    ScriptPromptSettingsPanel(
        modifier = Modifier.height(336.dp).background(AppColors.panelBackground),
        settings = service.viewModel.scriptPromptSettings.fontSettings,
        countdownDuration = service.viewModel.countdownTime,
        rotation = service.viewModel.orientation,
        teleprompterLanguage = service.viewModel.languageCode,
        pickingColorType = pickingColorType.value,
        onPickColorRequest = remember { { type: Any -> pickingColorType.value = type as ScriptColorTarget } },
        onPickingColorFinished = remember { { pickingColorType.value = ScriptColorTarget.None } },
        onConfigModified = HoverTeleprompterCallback(service, 9),
    )
}
