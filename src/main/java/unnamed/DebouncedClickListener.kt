/*
 * Passes clicks to the callback, dropping a repeat on the same view id less than 500 ms after the
 * last accepted one; a click on another id always passes.
 */
package unnamed

import android.view.View

class DebouncedClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0L
    private var lastViewId: Int = -1

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val id = v.id
        if (lastViewId == id && currentTime - lastClickTime < 500L) {
            return
        }
        lastClickTime = currentTime
        lastViewId = id
        callback(v)
    }
}
