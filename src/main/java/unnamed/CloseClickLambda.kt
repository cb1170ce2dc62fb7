package unnamed

import android.view.View

/**
 * A close button of the minimized teleprompter (kind 0 the start one, 1 the end one): the window
 * goes away and onClose ends the floating teleprompter.
 */
class CloseClickLambda(
    private val onClose: () -> Unit,
    private val dialog: MinimizeTeleprompterDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.cancel()
        onClose()
    }
}
