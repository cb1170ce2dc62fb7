package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Anchors the view's top to the bottom of view [top] and its bottom to the bottom of view [bottom]
 * in its ConstraintLayout; ConstraintSet.UNSET clears an anchor and PARENT_ID names the parent.
 */
fun View.setConstraints(bottom: Int, top: Int) {
    val params = layoutParams as ConstraintLayout.LayoutParams
    params.topToBottom = top
    params.bottomToBottom = bottom
    layoutParams = params
}
