/*
 * The paused state of the teleprompter window. Finishing shows the finished or paused message with
 * its action, then switches to idle. New content is applied by switching to idle first and
 * delegating to that state.
 */
package unnamed

import com.rennovel.blink.android.R

public class PausedState(window: HoverTeleprompterWindow) : WindowState(window) {

    override fun onFinished(isFinished: Boolean) {
        this.window.updateActions(
            if (isFinished) R.string.teleprompter_finished else R.string.teleprompter_paused,
            StateAction(2, this, isFinished),
            true,
            true,
            false
        )
        val window = this.window
        window.setWindowState(IdleState(window))
    }

    override fun applyContent(newContent: String, pickPreviousCard: Boolean, pickNextCard: Boolean) {
        val window = this.window
        window.setWindowState(IdleState(window))
        window.windowState.applyContent(newContent, pickPreviousCard, pickNextCard)
    }
}
