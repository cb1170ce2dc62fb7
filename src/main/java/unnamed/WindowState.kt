package unnamed

/**
 * What the floating teleprompter window is doing: stopped (IdleState), counting down to a start
 * (WindowTextInput) or scrolling (PausedState). The window hands each action to its current state.
 */
abstract class WindowState(val window: HoverTeleprompterWindow) {
    /**
     * Shows the script text: showStart offers the start button; otherwise a stopped window starts
     * over at once, unless keep leaves it as it is.
     */
    open fun applyContent(newContent: String, showStart: Boolean, keep: Boolean) {}

    /** Moves on: a stopped window counts down, a finished countdown starts scrolling. */
    open fun resetInput(performLayout: Boolean) {}

    /** Scrolling stops, at the end of the script (isFinished) or paused. */
    open fun onFinished(isFinished: Boolean) {}
}
