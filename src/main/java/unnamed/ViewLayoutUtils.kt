package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Margin helpers for views laid out in a parent with margin layout params. */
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
}
