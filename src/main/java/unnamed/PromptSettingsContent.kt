/*
 * Acts as a composable lambda that passes its captured arguments, together with the composer it is
 * called with, on to ScriptPromptSettingsPanel. The incoming flags argument is not used.
 */
package unnamed

import androidx.compose.runtime.Composer
import com.rennovel.teleprompter.entity.ScriptPromptSettings

class PromptSettingsContent(
    val settingsState: Modifier2,
    val actions: CountdownTime,
    val callbacks: OrientationType,
    val fontSettings: ScriptPromptSettings.FontSettings,
    val text: String,
    val enabled: Boolean,
    val onDismiss: () -> Unit,
    val colors: ScriptColorTarget,
    val onTextChange: (String) -> Unit,
    val onFocus: () -> Unit,
    val onSave: (String?) -> Unit,
    val changedFlags: Int,
    val changedFlags2: Int,

    val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(p0: Composer?, flags: Int) {
        // The first changed-flags word is OR'd with 1 before updateChangedFlags, so its lowest bit
        // is always set. The second word goes through updateChangedFlags unchanged, and
        // defaultFlags is passed as is.
        TeleprompterSettingsUi.ScriptPromptSettingsPanel(
            settingsState,
            actions,
            callbacks,
            fontSettings,
            text,
            enabled,
            onDismiss,
            colors,
            onTextChange,
            onFocus,
            onSave,
            p0,
            changedFlags = ChangedBits.updateChangedFlags(changedFlags or 1),
            changedFlags2 = ChangedBits.updateChangedFlags(changedFlags2),
            defaultFlags = defaultFlags
        )
    }

}
