package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.teleprompter.entity.ScriptPromptSettings

/** The script settings panel's new font settings: the panel shows them and its listener applies them. */
class ScriptSettingsChange(private val view: ScriptSettingsView) : (ScriptPromptSettings.FontSettings) -> Unit {
    override fun invoke(settings: ScriptPromptSettings.FontSettings) {
        view.updateSettings(settings)
        ScriptSettingsView.applyAction(view, FontSettingsAdapter(settings))
    }
}
