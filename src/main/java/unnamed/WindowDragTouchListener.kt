package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * A drag on a floating window's view: onDown when the finger lands, onMove with each step's
 * movement in pixels, onUp with the whole movement when it lifts.
 */
class WindowDragTouchListener(
    private val onDown: () -> Unit,
    private val onMove: (Float, Float) -> Unit,
    private val onUp: (Float, Float) -> Unit,
) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                onDown()
            }
            MotionEvent.ACTION_MOVE -> {
                onMove(event.rawX - lastX, event.rawY - lastY)
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onUp(event.rawX - downX, event.rawY - downY)
        }
        return true
    }
}

/** A drag that needs nothing done when it starts (moving the floating window). */
object DefaultTouchStartHandler : () -> Unit {
    override fun invoke() {}
}
