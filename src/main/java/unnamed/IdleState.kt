package unnamed

import android.view.View

/** The floating teleprompter window while it does not scroll; message is the status it shows. */
class IdleState(window: HoverTeleprompterWindow, private val message: Int = 0) : WindowState(window) {
    override fun applyContent(newContent: String, showStart: Boolean, keep: Boolean) {
        window.setText(newContent)
        if (showStart) {
            window.updateActions(message, null, true, false)
        } else if (!keep) {
            resetInput(false)
        }
    }

    /** Start: the actions go away and the countdown runs; scrolling starts when it ends. */
    override fun resetInput(performLayout: Boolean) {
        window.updateActions(0, null, false, false, false)
        window.binding.frameCount.visibility = View.VISIBLE
        window.getOrCreateCountDownTimer().start()
        window.setWindowState(WindowTextInput(window))
    }
}
