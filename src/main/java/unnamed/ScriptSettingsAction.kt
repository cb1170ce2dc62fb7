package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

/**
 * The script settings panel's actions, by kind: 0 a tap beside the panel closes it and keeps the
 * settings, 1 the colour picker closed, 2 the reset to the default settings.
 */
class ScriptSettingsAction(private val view: ScriptSettingsView, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> view.commitSettings()
            1 -> ScriptSettingsView.applyColorType(view, ScriptColorTarget.None)
            else -> ScriptSettingsView.resetFontSettings(view)
        }
    }
}
