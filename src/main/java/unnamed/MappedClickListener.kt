/*
 * Runs the click listener the host view already had, then performs the mapped click while both the
 * root and host views are still reachable.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference

class MappedClickListener(
    val mapping: EventMapping,
    rootView: View,
    hostView: View,
) : View.OnClickListener {
    /**
     * Weak references keep the views collectable; a cleared one skips only the mapped click, not
     * the delegate.
     */
    val hostRef = WeakReference(hostView)
    val rootRef = WeakReference(rootView)
    val delegate = ViewListeners.existingClickListener(hostView)
    val isActive = true

    override fun onClick(view: View) {
        // Throwables go to CrashGuard.record instead of propagating.
        if (CrashGuard.isDisabled(this)) return
        try {
            if (CrashGuard.isDisabled(this)) return
            try {
                delegate?.onClick(view)
                val root = rootRef.get()
                val host = hostRef.get()
                if (root != null && host != null) {
                    NativeLoadFailure.performMappedClick(mapping, root, host)
                }
            } catch (t: Throwable) {
                CrashGuard.record(this, t)
            }
        } catch (t: Throwable) {
            CrashGuard.record(this, t)
        }
    }
}
