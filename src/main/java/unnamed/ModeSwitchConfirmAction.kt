package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

/** A script mode change asked for in the settings panel, applied once it is confirmed. */
class ModeSwitchConfirmAction(private val view: ScriptSettingsView, private val action: FontSizeModification) : () -> Unit {
    override fun invoke() = view.switchMode(action)
}
