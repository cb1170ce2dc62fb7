package unnamed

import android.view.View
import android.view.Window

class ViewWindowHolder(val view: View, val hostWindow: Window?) {
    /**
     * Null when no host window is given; the controller needs both view and window.
     */
    val windowController: q3c? = hostWindow?.let { q3c(view, it) }
}
