/*
 * Both callbacks leave this state. applyContent hides the countdown, switches to IdleState at 0
 * and forwards the content to it without layout, while resetInput switches to PausedState.
 */
package unnamed

/**
 * [WindowTextInput] is a state of [HoverTeleprompterWindow].
 */
class WindowTextInput(window: HoverTeleprompterWindow) : WindowState(window) {
    override fun applyContent(
        newContent: String,
        isContentTooBig: Boolean,
        performLayout: Boolean,
    ) {
        window.hideCountdown()
        window.setWindowState(IdleState(window, 0))
        window.windowState.applyContent(newContent, isContentTooBig, false)
    }

    override fun resetInput(performLayout: Boolean) {
        window.setWindowState(PausedState(window))
    }
}
