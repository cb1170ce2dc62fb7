/*
 * Pairs a map key with a weakly held view; getView returns null once it is collected.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference

class WeakViewEntry(
    view: View,
    val viewMapKey: String,
) {
    val viewRef: WeakReference<View> = WeakReference(view)

    fun getView(): View? = viewRef.get()
}
