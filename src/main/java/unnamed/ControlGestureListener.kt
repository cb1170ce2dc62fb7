/*
 * Routes gesture callbacks to one of several screen targets. Taps focus the camera, collapse an
 * open options popup, or end a paused teleprompter window. Scrolls move script text or the
 * teleprompter by the finger's raw movement since the previous event. Down events block parent
 * interception and store the start point, which onScroll then subtracts from, so the stored
 * coordinates must be seeded in onDown before scrolling begins.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView

/**
 * Which branches run depends on kind: 0 expects a CameraFragment, 1 a CameraScriptTextFragment, 2 a
 * VirtualBackgroundControlView and 3 a HoverTeleprompterWindow. A target that does not match its
 * kind throws ClassCastException at the cast.
 */
class ControlGestureListener(val target: Any, val kind: Int) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                val fragment = target as CameraFragment
                // handleFocusTouch decides whether the tap is consumed; the tap indicator is shown
                // only when it is, and the same result is returned.
                val handled = fragment.handleFocusTouch(event.rawX, event.rawY)
                if (handled) {
                    fragment.binding().tapIndicator.visibility = View.VISIBLE
                }
                handled
            }
            2 -> {
                // The popup is collapsed only if it exists and is expanded; the tap still returns
                // the default result (false), so it is not consumed.
                val popup = (target as VirtualBackgroundControlView).optionsPopup
                if (popup != null && popup.expanded) {
                    popup.expanded = false
                    popup.collapse()
                }
                super.onSingleTapConfirmed(event)
            }
            3 -> {
                val window = target as HoverTeleprompterWindow
                val state = window.windowState
                // A tap on a paused window finishes the pause with false; otherwise the optional
                // action callback runs. Either way the tap is consumed.
                if (state is PausedState) {
                    state.onFinished(false)
                } else {
                    window.onActionCallback?.invoke()
                }
                true
            }
            else -> super.onSingleTapConfirmed(event)
        }
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return when (kind) {
            // Kind 0 consumes double taps without acting; kind 3 consumes them only while paused.
            0 -> true
            3 -> {
                val window = target as HoverTeleprompterWindow
                window.windowState is PausedState
            }
            else -> super.onDoubleTap(event)
        }
    }

    override fun onScroll(event: MotionEvent?, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (kind) {
            1 -> {
                val fragment = target as CameraScriptTextFragment
                // scrollLocked ensures onManualScrollStart fires only once per gesture; onDown
                // clears it when not recording.
                if (!fragment.scrollLocked) {
                    fragment.scrollLocked = true
                    fragment.scrollController().onManualScrollStart()
                }
                // Here scaleFactor and offsetValue hold the last raw X and Y. Each delta is taken
                // against them before they are advanced, so every event scrolls only by the
                // movement since the previous one.
                val rawDeltaY = event2.rawY - fragment.offsetValue
                val rawDeltaX = event2.rawX - fragment.scaleFactor
                fragment.scaleFactor = event2.rawX
                fragment.offsetValue = event2.rawY
                // Map the finger movement onto the script's scroll axis for the current rotation
                val effectiveDelta = when (fragment.rotation) {
                    // At rotation 90, a finger moving 30 px right gives rawDeltaX 30 and
                    // effectiveDelta -30, and the view scrolls by +30.
                    90 -> -rawDeltaX
                    -90 -> rawDeltaX
                    180 -> -rawDeltaY
                    else -> rawDeltaY
                }
                // Negating the delta makes content follow the finger: at rotation 0, dragging down
                // 20 px scrolls by -20. toInt drops any fraction.
                fragment.binding().scrollView.smoothScrollBy(0, -effectiveDelta.toInt())
                true
            }
            3 -> {
                val window = target as HoverTeleprompterWindow
                // On the first scroll event of a gesture, a paused window cancels its idle timer
                // if the teleprompter is a TeleprompterPadding, then reports ON_PAUSE.
                if (!window.isManualScroll) {
                    window.isManualScroll = true
                    val state = window.windowState
                    if (state is PausedState) {
                        val teleprompter = window.teleprompter
                        if (teleprompter is TeleprompterPadding) {
                            window.idleTimer.cancel()
                        }
                        window.onStatusChanged(LifecycleEventType.ON_PAUSE)
                    }
                }
                val rawDeltaY = event2.rawY - window.dragStartY
                val rawDeltaX = event2.rawX - window.dragStartX
                window.dragStartX = event2.rawX
                window.dragStartY = event2.rawY
                // LandscapeLeft uses the negated X movement, LandscapeRight the X movement, and
                // every other dock position the negated Y movement. Each delta is truncated to
                // Int.
                val scrollDelta = when (window.dockPosition) {
                    ScreenOrientation.LandscapeLeft -> -rawDeltaX.toInt()
                    ScreenOrientation.LandscapeRight -> rawDeltaX.toInt()
                    else -> -rawDeltaY.toInt()
                }
                window.binding.scrollLayout.smoothScrollBy(0, scrollDelta)
                true
            }
            else -> super.onScroll(event, event2, distanceX, distanceY)
        }
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return when (kind) {
            0 -> {
                (target as CameraFragment).handleFling(velocityX)
                true
            }
            else -> super.onFling(event1, event2, velocityX, velocityY)
        }
    }

    override fun onDown(event: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                val fragment = target as CameraScriptTextFragment
                // While recording, parent interception is blocked and the touch point seeds the
                // stored coordinates for onScroll. Otherwise the scroll lock is cleared and the
                // event is not consumed.
                val isRecording = fragment.viewModel().recordState.value == RecordState.Recording
                if (isRecording) {
                    val parent = fragment.binding().touchArea.getParent()
                    parent.requestDisallowInterceptTouchEvent(true)
                    fragment.scaleFactor = event.rawX
                    fragment.offsetValue = event.rawY
                    true
                } else {
                    fragment.scrollLocked = false
                    false
                }
            }
            3 -> {
                val window = target as HoverTeleprompterWindow
                // Kind 3 always blocks interception by the root's parent and stores the drag start
                // that onScroll differences against.
                val parent = window.binding.root.getParent()
                parent.requestDisallowInterceptTouchEvent(true)
                window.dragStartX = event.rawX
                window.dragStartY = event.rawY
                true
            }
            else -> super.onDown(event)
        }
    }
}
