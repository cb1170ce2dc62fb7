/*
 * Runs one action on a NonAITeleprompterService, chosen by index. Indexes 0 to 4 cause side
 * effects on the service's dialog, view model or activity launch and return Unit. Any other index
 * returns a new TeleprompterViewModel built on the service's application.
 */
package unnamed

import android.content.Intent
import com.rennovel.teleprompter.hover.AIHoverTeleprompterPreActivity
import com.rennovel.teleprompter.hover.NonAITeleprompterService

class TeleprompterAction(private val service: NonAITeleprompterService, private val index: Int) : () -> Any {
    /**
     * Each of 0 to 4 calls the same runAction, which switches on index again to pick the step.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> runAction()
            1 -> runAction()
            2 -> runAction()
            3 -> runAction()
            4 -> runAction()
            else -> TeleprompterViewModel(service.application)
        }
    }

    private fun runAction() {
        when (index) {
            0 -> {
                service.dialog.show()
            }
            1 -> {
                service.dialog.dismiss()
            }
            2 -> {
                service.viewModel.countRestart()
            }
            // Saves settings and marks the session stopped. If a resume is pending, it also stops
            // the session, resets the dialog to index -1 and scroll 0, and clears the flag. The
            // rotation handler is dropped in either case.
            3 -> {
                service.viewModel.saveSettings()
                service.viewModel.started = false
                if (service.viewModel.pendingResume) {
                    service.viewModel.stopSession()
                    service.dialog.setCurrentIndex(-1)
                    service.dialog.scrollToY(0)
                    service.viewModel.pendingResume = false
                }
                service.rotationHandler = null
            }
            // Opens the AI pre-activity with the project id as script_id. A new task is required
            // when a Service starts an activity, and single-top reuses an instance already on top.
            // Any rotation handler is then dismissed.
            4 -> {
                val scriptId: String = service.projectId
                val intent = Intent(service,
                    AIHoverTeleprompterPreActivity::class.java
                )
                intent.putExtra(
                    "script_id",
                    scriptId
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                service.startActivity(intent)
                service.rotationHandler?.dismiss()
            }
        }
    }
}
