/*
 * Wraps a host view's existing touch listener so that a finger-up reports a click for the mapping,
 * and still forwards every event to that listener. Both views are held weakly, so tracking stops
 * once either view is gone.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

import java.lang.ref.WeakReference

class ClickMappingTouchListener(
    val mapping: ClickMapping,
    rootView: View,
    hostView: View,
) : View.OnTouchListener {

    val hostViewRef: WeakReference<View> = WeakReference(hostView)
    val rootViewRef: WeakReference<View> = WeakReference(rootView)
    /**
     * Read once at construction, so a listener set on the host later is not seen here.
     */
    val delegate: View.OnTouchListener? = ViewHooks.getTouchListener(hostView)
    val enabled =  true

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        val rootView = rootViewRef.get()
        val hostView = hostViewRef.get()
        // Action 1 is MotionEvent.ACTION_UP, so only the release of a touch counts as a click.
        if (rootView != null && hostView != null && motionEvent.action == 1) {
            ClickTracker.trackClick(mapping, rootView, hostView)
        }
        // With no delegate, the event is reported as not consumed.
        return this.delegate != null && this.delegate.onTouch(view, motionEvent)
    }
}
