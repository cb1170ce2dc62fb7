/*
 * Pairs a view with an optional window; the insets controller is built only when the window is
 * non-null.
 */
package unnamed

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

class ViewWindowHolder(val view: View, val hostWindow: Window?) {
    val windowController: WindowInsetsControllerCompat? = hostWindow?.let { WindowInsetsControllerCompat(it, view) }
}
