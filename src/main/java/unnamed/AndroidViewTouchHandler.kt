/*
 * Adapts a view holder to a one-argument function whose behavior is fixed by kind: kind 0 forwards
 * a motion event and returns whether the holder handled it, and any other kind detaches the holder
 * from an owner view and returns Unit.
 */
package unnamed

import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder

public class AndroidViewTouchHandler(
    holder: ViewFactoryHolder,
    private val kind: Int,
) : Function1<Any?, Any?> {
    private val viewHolder: AndroidViewHolder = holder

    override public operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val event: MotionEvent = p1 as MotionEvent
                // Actions 0 to 6 go to touch dispatch, all others to generic motion dispatch
                val dispatched = when (event.actionMasked) {
                    0, 1, 2, 3, 4, 5, 6 -> viewHolder.dispatchTouchEvent(event)
                    else -> viewHolder.dispatchGenericMotionEvent(event)
                }
                return dispatched
            }

            else -> {
                val owner: OwnerView = p1 as OwnerView
                if (owner is AndroidComposeView) {
                    val action = DeferredViewAction(12, owner, viewHolder)
                    val listeners = owner.endApplyChangesListeners
                    // The check uses equality, so repeated calls do not register an equal action
                    // twice.
                    if (!listeners.contains(action)) {
                        listeners.add(action)
                    }
                }
                // Runs for every owner, whether or not it is a compose view.
                viewHolder.removeAllViewsInLayout()
                return Unit
            }
        }
    }
}
