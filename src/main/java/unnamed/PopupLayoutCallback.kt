package unnamed

import android.os.Looper
import androidx.compose.ui.window.PopupLayout
import kotlin.jvm.internal.Lambda

/**
 * Keeps a popup in sync with its parent's position and its content size, and runs commands on the popup's thread.
 */
class PopupLayoutCallback(
    val layout: PopupLayout,
    val type: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Type 0 passes the parent's value on, and type 1 applies the new content size.
        when (type) {
            0 -> layout.m((p1 as sv5).A()!!)
            1 -> {
                layout.setPopupContentSize_fhxjrPA(kl5((p1 as kl5).a))
                layout.n()
            }

            else -> {
                (p1 as Function0<*>).apply {
                    // Runs inline when already on the popup handler's looper; otherwise posts to
                    // that handler.
                    if (layout.handler?.looper == Looper.myLooper()) invoke()
                    else layout.handler?.post(ScheduledAction(3, this))
                }
            }
        }
    }
}
