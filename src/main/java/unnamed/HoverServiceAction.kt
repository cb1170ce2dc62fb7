package unnamed

import com.rennovel.teleprompter.hover.HoverTeleprompterService

/**
 * The AI floating teleprompter's actions: kind 0 starts the session once the countdown ends; kind
 * 5 closes its settings panel: the settings are kept, and a preview the panel started stops with
 * the script back at its top.
 */
class HoverServiceAction(private val service: HoverTeleprompterService, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> service.viewModel.startSession()
            else -> {
                service.viewModel.saveSettings()
                service.viewModel.started = false
                if (service.viewModel.pendingResume) {
                    service.viewModel.stopSession()
                    service.dialog.setCurrentIndex(-1)
                    service.dialog.scrollToY(0)
                    service.viewModel.pendingResume = false
                }
                service.window = null
            }
        }
    }
}
