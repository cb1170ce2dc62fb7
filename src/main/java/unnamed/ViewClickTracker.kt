/*
 * Acts as a click listener that first calls the listener ClickListeners.wrap returned for the
 * view, then tries to classify the click. sendClickEvent derives the clicked view's path and text
 * and stops if either is unavailable or PredictionHandler already handled them from history.
 * Otherwise it queues a kind-1 ActionRunnable in the background with a JSON description of the
 * view and the screen name. Both views are held weakly, and failures go to CrashGuard instead of
 * propagating into the host's click handling.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONObject

class ViewClickTracker(
    view: View,
    view1: View,
    s: String,
) : View.OnClickListener {
    val screenName: String

    val originalListener: View.OnClickListener?

    val parentViewRef: WeakReference<View>

    /**
     * Weak references mean sendClickEvent silently does nothing once either view has been
     * collected.
     */
    val viewRef: WeakReference<View>

    companion object {
        @JvmField
        val trackedViews = HashSet<ViewClickTracker?>()
    }

    init {
        parentViewRef = WeakReference<View>(view1)
        viewRef = WeakReference<View>(view)
        originalListener = ClickListeners.wrap(view)
        // Lowercasing comes first so that "Activity" is matched: "MainActivity" becomes "main".
        screenName = s.lowercase(Locale.getDefault()).replace("activity", "")
    }

    fun sendClickEvent() {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            val view1 = parentViewRef.get()
            val view2 = viewRef.get()
            if (view1 == null || view2 == null) {
                return
            }
            try {
                val list = ViewHierarchy.path(view2)
                val read: String? = ButtonTextReader.read(view2, list)
                // A null text ends without an event, and a true result from handleFromHistory
                // means no background prediction is queued.
                if (read == null) {
                    return
                } else {
                    if (PredictionHandler.handleFromHistory(read, list)) {
                        return
                    } else {
                        val obj = JSONObject()
                        obj.put("view", ViewHierarchy.describe(view1, view2))
                        obj.put("screenname", screenName)
                        // CrashGuard is checked again just before queuing, since describing the
                        // view may have taken time.
                        if (CrashGuard.isDisabled(this)) {
                            return
                        }
                        try {
                            AppUtils.runInBackground(ActionRunnable(1, obj, list, this, read))
                            return
                        } catch (th: Throwable) {
                            CrashGuard.handle(this, th)
                        }
                    }
                }
            } catch (th: Exception) {
                // Exceptions while reading the path or text are dropped without CrashGuard; only
                // Errors reach the outer handler.
                return
            }
        } catch (th: Throwable) {
            CrashGuard.handle(this, th)
            return
        }
    }

    override fun onClick(view: View) {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            if (CrashGuard.isDisabled(this)) {
                return
            }
            try {
                val listener = originalListener
                // The wrapped listener runs before tracking; if it throws, sendClickEvent is
                // skipped and the throwable goes to CrashGuard rather than to the caller.
                listener?.onClick(view)
                sendClickEvent()
                return
            } catch (th: Throwable) {
                CrashGuard.handle(this, th)
                return
            }
        } catch (th: Throwable) {
            CrashGuard.handle(this, th)
            return
        }
    }
}
