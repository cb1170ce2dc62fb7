/*
 * Runs one of several callbacks for an AndroidComposeView, chosen by kind. Kind 0 answers
 * input-mode requests, and kind 2 turns key events into focus moves. Kind 1 and any other kind
 * hand a function to schedule. For kind 1, schedule registers the function in the view's n1 list;
 * for other kinds, it runs the function on the view's handler thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.AndroidComposeView

class ComposeViewCallback(
    val view: AndroidComposeView,
    val kind: Int
    ) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            // Input mode request: 1 checks touch mode, 2 requests focus from touch when in touch mode
            0 -> {
                // Always returns a Boolean. A value of 2 outside touch mode counts as true without
                // requesting focus.
                return when ((p1 as InputModeHolder).value) {
                    1 -> view.isInTouchMode
                    2 -> if (view.isInTouchMode) view.requestFocusFromTouch() else true
                    else -> false
                }
            }
            1 -> {
                schedule(p1 as () -> Unit)
                return Unit
            }
            // Maps a key-down event to a focus move
            2 -> {
                val keyEvent = (p1 as KeyEventHolder).nativeEvent
                val key = androidx.compose.ui.input.key.a.a(keyEvent.keyCode)
                val focusMove = if (KeyCodes.matches(key, KeyCodes.Tab)) {
                    FocusMove(if (keyEvent.isShiftPressed) 2 else 1)
                } else if (KeyCodes.matches(key, KeyCodes.DirectionRight)) {
                    FocusMove(4)
                } else if (KeyCodes.matches(key, KeyCodes.DirectionLeft)) {
                    FocusMove(3)
                } else if (KeyCodes.matches(key, KeyCodes.DirectionUp) || KeyCodes.matches(key, KeyCodes.PageUp)) {
                    FocusMove(5)
                } else if (KeyCodes.matches(key, KeyCodes.DirectionDown) || KeyCodes.matches(key, KeyCodes.PageDown)) {
                    FocusMove(6)
                } else if (KeyCodes.matches(key, KeyCodes.DirectionCenter) || KeyCodes.matches(key, KeyCodes.Enter) ||
                    KeyCodes.matches(key, KeyCodes.NumPadEnter)
                ) {
                    FocusMove(7)
                } else if (KeyCodes.matches(key, KeyCodes.Back) || KeyCodes.matches(key, KeyCodes.Escape)) {
                    FocusMove(8)
                } else {
                    null
                }
                // A mapped key moves focus only when the event type matches 2. Unmapped keys and
                // other event types return false.
                return if (focusMove != null && KeyEventTypes.isSame(androidx.compose.ui.input.key.a.b(keyEvent), 2)) {
                    (view.focusOwner as FocusOwnerController).moveFocus(focusMove.direction)
                } else {
                    false
                }
            }
            else -> {
                schedule(p1 as () -> Unit)
                return Unit
            }
        }
    }

    fun schedule(function: () -> Unit) {
        when (this.kind) {
            1 -> {
                val listeners = view.n1
                // The contains check keeps each function registered at most once, so scheduling
                // the same instance again adds no duplicate.
                if (!listeners.contains(function)) {
                    listeners.add(function)
                }
            }
            // Runs the function right away on the view's looper, otherwise posts it there
            else -> {
                val handler: Handler? = view.handler
                // On the view's own looper the function runs synchronously. When the view has no
                // handler, handler?.looper is null. In that case the function runs directly on a
                // thread without a looper, and on any other thread nothing is posted.
                if (handler?.looper == Looper.myLooper()) {
                    function.invoke()
                } else {
                    view.handler?.post { function() }
                }
            }
        }
    }

}
