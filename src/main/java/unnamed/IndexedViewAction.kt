package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

/** Kind 20: the script settings panel's colour picker opens for the colour asked for. */
class IndexedViewAction(private val view: ScriptSettingsView, private val kind: Int) : (ScriptColorTarget) -> Unit {
    override fun invoke(colorType: ScriptColorTarget) {
        when (kind) {
            20 -> ScriptSettingsView.applyColorType(view, colorType)
        }
    }
}
