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
    // Remembered so the colour being picked survives recomposition; None means no colour is being
    // picked.
    val pickingColorType = remember { mutableStateOf(PickingColorType.None) }
    TeleprompterSettingsUi.ScriptPromptSettingsPanel(
        modifier = Modifier.height(336.dp).background(ColorSchemeHolder.current().backgroundColor(), HashUtil.panelShape),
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
