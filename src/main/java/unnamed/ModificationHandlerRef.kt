/*
 * Adapter that hands each ModificationEvent to ScriptSettingsView.callHandleModification for the
 * captured view.
 */
package unnamed

import com.rennovel.capture.teleprompter.view.ScriptSettingsView

class ModificationHandlerRef(
    private val view: ScriptSettingsView,
) : (ModificationEvent) -> Unit {
    override fun invoke(newState: ModificationEvent) {
        ScriptSettingsView.callHandleModification(view, newState)
    }
}
