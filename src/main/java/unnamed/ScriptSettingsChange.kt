package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

/** A change in the script settings panel: the panel shows it and its listener applies it. */
class ScriptSettingsChange(private val view: ScriptSettingsView) : (Any) -> Unit {
    override fun invoke(change: Any) {
        ScriptSettingsView.applyAction(view, change as FontSettingsProvider)
    }
}
