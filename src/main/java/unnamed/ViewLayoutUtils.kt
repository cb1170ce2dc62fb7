package unnamed

import android.graphics.Rect
import android.util.Size
import android.view.View
import android.view.ViewGroup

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
}
