package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Constraint and size changes of the editor's views (in a ConstraintLayout); [defaults] is the default-arguments mask the callers pass. */
object ViewLayouts {
    /** Anchors [view]'s bottom to the top of [bottomToTop] (the other anchors as given). */
    fun updateRules(view: View, startToStart: Int?, topToTop: Int?, endToEnd: Int?, bottomToBottom: Int?, bottomToTop: Int?, defaults: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        startToStart?.let { params.startToStart = it }
        topToTop?.let { params.topToTop = it }
        endToEnd?.let { params.endToEnd = it }
        bottomToBottom?.let { params.bottomToBottom = it }
        bottomToTop?.let { params.bottomToTop = it; params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET }
        view.layoutParams = params
    }

    /** Sets [view]'s width and height where given (0: as its constraints allow). */
    fun updateSize(view: View, width: Int?, height: Int?, defaults: Int) {
        val params = view.layoutParams
        width?.let { params.width = it }
        height?.let { params.height = it }
        view.layoutParams = params
    }
}
