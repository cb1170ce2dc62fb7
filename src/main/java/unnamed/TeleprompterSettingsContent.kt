package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.rennovel.teleprompter.hover.HoverTeleprompterService

@Composable
fun TeleprompterSettingsContent(service: HoverTeleprompterService) {
    // Remembered so the colour being picked survives recomposition; None means no colour is being
    // picked.
    val pickingColorType = remember { mutableStateOf(PickingColorType.None) }
    TeleprompterSettingsUi.ScriptPromptSettingsPanel(
        modifier = androidx.compose.foundation.a.e(
            androidx.compose.foundation.layout.d.b(w37.b, 336),
            ColorSchemeHolder.current().backgroundColor(),
            HashUtil.panelShape,
        ),
        settings = service.viewModel.currentSettings().fontSettings,
        extraSettings = service.viewModel.extraSettings,
        countdownSettings = service.viewModel.countdownSettings,
        searchExtraSettings = service.viewModel.searchExtraSettings,
        currentPickingColorType = pickingColorType.value,
        openColorPicker = remember { { type: PickingColorType -> pickingColorType.value = type } },
        applyCurrentPickingColor = remember { { pickingColorType.value = PickingColorType.None } },
        callback = HoverTeleprompterCallback(service, 9),
    )
}
