package unnamed

import android.graphics.Rect
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/** Size and margin helpers for views laid out in a parent. */
object ViewLayoutUtils {
    /** No margin on any side. */
    @JvmField
    val defaultMargins = Rect(0, 0, 0, 0)

    /** Sets [margin] on every side; a view whose layout params carry no margins is left as it is. */
    @JvmStatic
    fun applyMargin(view: View, margin: Int) {
        setMargins(view, margin, margin, margin, margin)
    }

    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }

    /** Lays the view out at [size] in pixels. */
    @JvmStatic
    fun setSize(view: View, size: Size) {
        setSize(view, size.width, size.height)
    }

    @JvmStatic
    fun setSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    /** Moves the view to [left], [top] by its margins, keeping its right and bottom margins. */
    @JvmStatic
    fun moveTo(view: View, left: Int, top: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        setMargins(view, left, top, params.rightMargin, params.bottomMargin)
    }

    /**
     * Ties the view's edges in its ConstraintLayout parent: each id is the view that edge meets
     * (0 the parent, -1 none), and null leaves that edge as it is.
     */
    @JvmStatic
    fun updateConstraints(view: View, startToStart: Int?, topToTop: Int?, endToEnd: Int?, bottomToBottom: Int?) {
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        startToStart?.let { params.startToStart = it }
        topToTop?.let { params.topToTop = it }
        endToEnd?.let { params.endToEnd = it }
        bottomToBottom?.let { params.bottomToBottom = it }
        view.layoutParams = params
    }
}
