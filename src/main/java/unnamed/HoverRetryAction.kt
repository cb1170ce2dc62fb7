/*
 * Action bound to a view and a code. For code 0, when k1 is non-null with a hover move or hover
 * enter action, it stores the current uptime in l1, posts o1 to the view and returns Unit. Other
 * codes return AndroidComposeView.c(view).
 */
package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView

class HoverRetryAction(
    val view: AndroidComposeView,
    val action: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (action) {
            0 -> {
                view.k1?.let { pendingEvent ->
                    val actionMasked = pendingEvent.actionMasked
                    if (actionMasked == MotionEvent.ACTION_HOVER_MOVE ||
                        actionMasked == MotionEvent.ACTION_HOVER_ENTER
                    ) {
                        view.l1 = SystemClock.uptimeMillis()
                        view.post(view.o1)
                    }
                }
                Unit
            }
            else -> AndroidComposeView.c(view)
        }
}
