/*
 * Measures a wrapped Android view inside a Compose layout node by turning Compose constraints into
 * the view's own measure calls and reporting the measured size back. The measure pass writes the
 * constraint minimums onto the view's first child, measures the holder, and lays out at the
 * measured size, with a ViewAttachCallback as the placement block. Each of the four intrinsic
 * queries measures the holder with one axis unspecified and reads back the other axis, so it
 * overwrites the view's measured size until the next measure pass.
 */
package unnamed

import android.view.View
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder

/**
 * A [MeasurePolicy] that measures the wrapped Android view and reports the measured size
 * back to the Compose layout system.
 */
internal class AndroidViewMeasurePolicy(
    view: ViewFactoryHolder,
    private val layoutNode: LayoutNode
) : MeasurePolicy {
    private val view: AndroidViewHolder = view

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // With no child view there is nothing to measure, so the node takes the smallest size the
        // constraints allow and places nothing.
        if (view.childCount == 0) {
            return layout(constraints.minWidth, constraints.minHeight) {}
        }

        // Only nonzero minimums are pushed onto the child; a zero minimum leaves whatever minimum
        // the child already has.
        if (constraints.minWidth != 0) {
            view.getChildAt(0).minimumWidth = constraints.minWidth
        }
        if (constraints.minHeight != 0) {
            view.getChildAt(0).minimumHeight = constraints.minHeight
        }

        // The holder's layout params must be set, since the !! throws otherwise; their width and
        // height go to k with the matching constraint bounds.
        val widthSpec =
            AndroidViewHolder.k(
                view,
                constraints.minWidth,
                constraints.maxWidth,
                view.layoutParams!!.width
            )
        val heightSpec =
            AndroidViewHolder.k(
                view,
                constraints.minHeight,
                constraints.maxHeight,
                view.layoutParams!!.height
            )
        view.measure(widthSpec, heightSpec)

        // The reported size is whatever the view measured; it is not clamped to the constraints
        // here.
        return layout(
            view.measuredWidth,
            view.measuredHeight,
            placementBlock = ViewAttachCallback(view, layoutNode, 1)
        )
    }

    /**
     * Min and max intrinsic height return the same number: the view is measured with width bounded
     * from 0 to the given width and height unspecified, and its measured height is returned.
     */
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        view.measure(
            AndroidViewHolder.k(
                view,
                0,
                width,
                view.layoutParams!!.width
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * Mirror of the height case: height is bounded from 0 to the given height, width is
     * unspecified, and the measured width is returned, the same as maxIntrinsicWidth.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            AndroidViewHolder.k(
                view,
                0,
                height,
                view.layoutParams!!.height
            )
        )
        return view.measuredWidth
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int {
        view.measure(
            AndroidViewHolder.k(
                view,
                0,
                width,
                view.layoutParams!!.width
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            AndroidViewHolder.k(
                view,
                0,
                height,
                view.layoutParams!!.height
            )
        )
        return view.measuredWidth
    }
}
