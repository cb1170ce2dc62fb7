package unnamed

import androidx.compose.runtime.Composer
import com.rennovel.teleprompter.entity.ScriptPromptSettings
import androidx.compose.runtime.updateChangedFlags

class FontSettingsLambda(
    val state: Modifier2,
    val enabled: Boolean,
    val scope: CountdownTime,
    val fontSettings: ScriptPromptSettings.FontSettings,
    val textStyle: PickingColorType,
    val onChange: (Any?) -> Unit,
    val onReset: () -> Unit,
    val onDismiss: () -> Unit,
    val onSelect: (Any?) -> Unit,
    val flags: Int
) : Function2<Composer?, Int, Unit> {

    /**
     * The flags passed to invoke are not read; the captured flags, with bit 0 forced on, go
     * through updateChangedFlags as the last argument.
     */
    override fun invoke(composer: Composer?, flags: Int) {
        FontSettingsPanel.FontSettingsSection(
            state,
            enabled,
            scope,
            fontSettings,
            textStyle,
            onChange,
            onReset,
            onDismiss,
            onSelect,
            composer,
            updateChangedFlags(this.flags or 1),
        )
    }
}
