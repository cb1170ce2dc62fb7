/*
 * Returns a composable whose content depends on kind and the service passed as receiver, which is
 * cast to the type that kind expects. Kind 14 shows the AI teleprompter's own settings content.
 * Any other kind builds ScriptPromptSettingsPanel from the service view model's countdown,
 * orientation, font settings and language.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennovel.teleprompter.hover.HoverTeleprompterService
import com.rennovel.teleprompter.hover.NonAITeleprompterService

/**
 * The floating teleprompters' settings panel content: kind 14 the AI floating teleprompter's,
 * any other the floating teleprompter's, which offers scrolling by speed only; changes go to the
 * service's settings callback.
 */
fun ServiceContent(receiver: Any, kind: Int): @Composable () -> Unit = {
    if (kind == 14) {
        TeleprompterSettingsContent(receiver as HoverTeleprompterService)
    } else {
        val service = receiver as NonAITeleprompterService
        // The colour being picked lives only in this composition: remember keeps it across
        // recompositions, and finishing a pick resets it to None.
        val pickingColorType = remember { mutableStateOf(ScriptColorTarget.None) }
        // Smart recording is always shown off. Toggling it runs TeleprompterAction kind 4, and
        // each change object goes to TeleprompterCallback kind 7.
        ScriptPromptSettingsPanel(
            modifier = Modifier.height(336.dp).background(AppColors.panelBackground),
            countdownDuration = service.viewModel.countdownTime,
            rotation = service.viewModel.orientation,
            settings = service.viewModel.scriptPromptSettings.fontSettings,
            teleprompterLanguage = service.viewModel.languageCode,
            smartRecording = false,
            onSmartRecordingChanged = { TeleprompterAction(service, 4).invoke() },
            pickingColorType = pickingColorType.value,
            onPickColorRequest = { pickingColorType.value = it as ScriptColorTarget },
            onPickingColorFinished = { pickingColorType.value = ScriptColorTarget.None },
            onConfigModified = { TeleprompterCallback(service, 7).invoke(it) },
        )
    }
}
