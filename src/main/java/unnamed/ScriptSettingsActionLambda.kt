/*
 * Runs one script-settings action on view, chosen by classId: 0 commits the settings, 1 applies
 * PickingColorType.None, and any other value resets the font settings.
 */
package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

class ScriptSettingsActionLambda(
    val view: ScriptSettingsView,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                view.commitSettings()
            }

            1 -> {
                ScriptSettingsView.applyPickingColorType(view, PickingColorType.None)
            }

            else -> {
                ScriptSettingsView.resetFontSettings(view)
            }
        }
    }
}
