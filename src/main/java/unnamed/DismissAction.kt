/*
 * Callback on a HoverTeleprompterWindow: kind 0 marks it dragging, and any other kind calls
 * onFinished(false).
 */
package unnamed

class DismissAction(val owner: HoverTeleprompterWindow, val kind: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> owner.isDragging = true
            else -> owner.windowState.onFinished(false)
        }
    }
}
