package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Gestures on the minimized teleprompter's logo: a tap restores the teleprompter (onExpand) and
 * closes this window; a move past touchSlop drags the window, which docks at the start or end
 * edge when it comes within the dialog's dockOffset of it.
 */
class DragGestureListener(
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val onExpand: () -> Unit,
    private val dialog: MinimizeTeleprompterDialog,
    private val dragging: Ref.BooleanRef,
    private val touchSlop: Int,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        // The finger's offset from the window's corner, kept while it moves.
        downX.element = e.rawX - dialog.layoutParams.x
        downY.element = e.rawY - dialog.layoutParams.y
        dragging.element = false
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (dragging.element) return false
        dialog.cancel()
        onExpand()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val params = dialog.layoutParams
        val x = (e2.rawX - downX.element).toInt()
        val y = (e2.rawY - downY.element).toInt()
        if (!dragging.element && abs(x - params.x) < touchSlop && abs(y - params.y) < touchSlop) return false
        dragging.element = true
        val root = dialog.viewBinding.root
        val screenWidth = DisplayUtils.getScreenSize(root.context).x
        val edge = dialog.dockOffset.value as Int
        params.x = x.coerceIn(0, maxOf(0, screenWidth - root.width))
        params.y = maxOf(0, y)
        val position = when {
            params.x <= edge -> DockPosition.START
            params.x + root.width >= screenWidth - edge -> DockPosition.END
            else -> DockPosition.CENTER
        }
        MinimizeTeleprompterDialog.setDockPosition(dialog, position)
        dialog.windowManager.updateViewLayout(root, params)
        return true
    }
}
