/*
 * Passes each touch event to a gesture detector and, when a manual scroll ends, restarts script
 * matching on the target. listenerKind picks whether the target is a CameraScriptTextFragment or a
 * HoverTeleprompterWindow. Both branches return the detector's own result, so the cleanup never
 * changes whether the event counts as consumed.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(
    val gestureDetector: GestureDetector,
    val target: Any,
    val listenerKind: Int
) : android.view.View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (listenerKind) {
            0 -> {
                val fragment: CameraScriptTextFragment = target as CameraScriptTextFragment;
                var defaultValue: Int = CameraScriptTextFragment.Companion.DEFAULT_VALUE;
                // The detector handles this event before the release check runs.
                val gestureHandled: Boolean = gestureDetector.onTouchEvent(event);
                // Touch released or cancelled
                if (((event.getActionMasked() == 1) || (event.getActionMasked() == 3)) && fragment.scrollLocked) {
                    // The flag is cleared before matching restarts, so each locked scroll triggers
                    // startMatch at most once.
                    fragment.scrollLocked = false;
                    fragment.matcherHolder().matcher.startMatch();
                }
                return gestureHandled;
            }
            else -> {
                // Every listenerKind other than 0 takes this branch, so a target of another type
                // throws ClassCastException.
                val window: HoverTeleprompterWindow = target as HoverTeleprompterWindow;
                val gestureHandled: Boolean = gestureDetector.onTouchEvent(event);
                // Touch released or cancelled
                if (((event.getActionMasked() == 1) || (event.getActionMasked() == 3)) && window.isManualScroll) {
                    // As in the fragment branch, clearing the flag first limits the listener call
                    // to once per manual scroll.
                    window.isManualScroll = false;
                    window.onMatchIndexChangeFromUserListener.invoke();
                    // The resumed status is reported only while the window is scrolling
                    // (PausedState).
                    if (window.windowState is PausedState) {
                        window.onStatusChanged.invoke(LifecycleEventType.ON_RESUME);
                    }
                }
                return gestureHandled;
            }
        }
    }
}
