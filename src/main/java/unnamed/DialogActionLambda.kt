/*
 * Dialog click handler that always hides the dialog first. Action 0 then stores a preference that
 * marks the dialog's id as ignored, and any other action runs the dialog's own action.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.foundation.log.Log

class DialogActionLambda(
    private val dialog: PromptDialog,
    private val visible: MutableState<Boolean>,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                visible.value = false
                // Remember that this dialog should not be shown again.
                val id = dialogIdOf(dialog.type)
                logInfo(Log.Tag.Util, "ignoreDialog: $id")
                AppPreferences.put("ignored_dialog/$id", true)
            }
            else -> {
                visible.value = false
                dialog.performAction()
            }
        }
    }
}
