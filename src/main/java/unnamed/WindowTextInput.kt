package unnamed

/**
 * [WindowTextInput] is a state of [HoverTeleprompterWindow].
 */
class WindowTextInput(window: HoverTeleprompterWindow) : WindowState(window) {
    override fun replaceContent(
        newContent: String,
        isContentTooBig: Boolean,
        performLayout: Boolean,
    ) {
        // Replacing content leaves input: the countdown is hidden and a new IdleState applies the
        // content without layout.
        window.hideCountdown()
        window.windowState = IdleState(window, 0)
        window.windowState.replaceContent(newContent, isContentTooBig, false)
    }

    override fun resetInput(performLayout: Boolean) {
        // Resetting input switches to PausedState.
        window.windowState = PausedState(window)
    }
}
