/*
 * Builds a small floating window that shows a logo and two close buttons, first placed at the
 * top-start corner 60dp down, and docks it to one side. The binding is inflated in the companion
 * before the base constructor runs. Touches on the logo go through one GestureDetector whose
 * DragGestureListener shares mutable boxes for the down position and the dragging flag, and it
 * also gets the onExpand callback. setDockPosition is the entry point for docking. It acts only
 * when the position changes, and it either hides both close frames or calls updateDockLayout to
 * mirror the visible button and logo margin.
 */
package unnamed

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import com.rennovel.blink.android.R
import kotlin.jvm.internal.Ref

class MinimizeTeleprompterDialog(context: Context, onExpand: () -> Unit, onClose: () -> Unit) : BaseWindowDialog(context, inflateBinding(context)) {
    /**
     * Starts at START, and setDockPosition ignores a call with the current value. A first call
     * with START therefore leaves the inflated layout untouched.
     */
    var dockPosition: DockPosition = DockPosition.START
    /**
     * Lazy, so it is computed from the context only on the first updateDockLayout call. It is read
     * there as a Number and truncated to Int pixels.
     */
    val collapsedMargin: Lazy<Any?> = lazy(ContextLambda(context, 1))
    val iconSize: Lazy<Any?> = lazy(ContextLambda(context, 3))
    val dockOffset: Lazy<Any?> = lazy(ContextLambda(context, 2))

    init {
        // The base class holds the binding untyped. The cast relies on inflateBinding having
        // supplied a MinimizeTeleprompterBinding.
        val viewBinding = this.viewBinding as MinimizeTeleprompterBinding
        val params: WindowManager.LayoutParams = layoutParams
        // Gravity.TOP | Gravity.START
        params.gravity = 8388659
        params.x = 0
        // 60dp is converted to pixels, so the window's vertical offset stays the same physical
        // distance on any screen density.
        params.y = DisplayUtils.dpToPx(context, 60.0f)
        // Both close buttons invoke the same onClose through CloseClickLambda, differing only in
        // the 0 or 1 passed with it. Clicks are wrapped in DebouncedClickListener.
        viewBinding.imageCloseStart.setOnClickListener(DebouncedClickListener(CloseClickLambda(onClose, this, 0)))
        viewBinding.imageCloseEnd.setOnClickListener(DebouncedClickListener(CloseClickLambda(onClose, this, 1)))
        // Ref boxes let the single DragGestureListener, created once here, read and update the
        // down coordinates and dragging flag across every touch sequence on the logo.
        val downX = Ref.FloatRef()
        val downY = Ref.FloatRef()
        val dragging = Ref.BooleanRef()
        // 2dp in pixels is handed to the listener as the movement threshold.
        val touchSlop = DisplayUtils.dpToPx(context, 2.0f)
        val detector = GestureDetector(context, DragGestureListener(downX, downY, onExpand, this, dragging, touchSlop))
        viewBinding.imageviewLogo.setOnTouchListener(TouchListenerTask(detector, 3))
    }

    /**
     * Mirrors the layout for a side. For toStartDock true, the start close frame is shown, the end
     * one is hidden, and the logo gets the collapsed margin on its start edge only. False does the
     * reverse. Example: margin 12 gives start 12 and end 0 for start docking, and start 0 and end
     * 12 for end docking.
     */
    public fun updateDockLayout(toStartDock: Boolean): Unit {
        val start: Int
        val end: Int
        val margin: Int = (collapsedMargin.value as Number).toInt()
        val myViewBinding = viewBinding as MinimizeTeleprompterBinding
        val frameCloseStart: FrameLayout = myViewBinding.frameCloseStart
        // Defaults to GONE and becomes VISIBLE only for the end dock, so the two close frames
        // always get opposite visibilities.
        var visibility: Int = View.GONE
        // Only the close button on the docked side is shown.
        frameCloseStart.setVisibility(if (toStartDock) View.VISIBLE else View.GONE)
        val frameCloseEnd: FrameLayout = myViewBinding.frameCloseEnd
        if (!toStartDock) {
            visibility = View.VISIBLE
        }
        frameCloseEnd.setVisibility(visibility)
        val imageViewLogo: ImageView = myViewBinding.imageviewLogo
        val layoutParams: ViewGroup.LayoutParams? = imageViewLogo.getLayoutParams()
        // The cast assumes the logo sits in a parent whose params carry margins; it throws
        // ClassCastException otherwise.
        val marginParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        if (toStartDock) {
            start = margin
        } else {
            start = 0
        }
        if (toStartDock) {
            end = 0
        } else {
            end = margin
        }
        // Top and bottom are read and written back unchanged, so only the horizontal margins move.
        val top: Int = marginParams.topMargin
        val bottom: Int = marginParams.bottomMargin
        marginParams.setMarginStart(start)
        marginParams.topMargin = top
        marginParams.setMarginEnd(end)
        marginParams.bottomMargin = bottom
        // Reassigning the params is what makes the view apply the new margins.
        imageViewLogo.setLayoutParams(marginParams)
    }

    companion object {
        /**
         * Inflates the layout with a themed context and no parent, then looks up each required
         * child in turn. Before each lookup, id is set to the view being sought, so the first
         * missing view is the one named in the thrown NullPointerException. Example: if
         * image_close_start is absent, the message carries the resource name of
         * R.id.image_close_start.
         */
        private fun inflateBinding(context: Context): MinimizeTeleprompterBinding {
            val viewInflate: View = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_VLogger_DayNight))
                .inflate(R.layout.dialog_minimize_teleprompter, null, false)
            var id = R.id.frame_close_end
            val frameCloseEnd: FrameLayout? = ViewFinder.findChildViewById(R.id.frame_close_end, viewInflate) as FrameLayout?
            if (frameCloseEnd != null) {
                id = R.id.frame_close_start
                val frameCloseStart: FrameLayout? = ViewFinder.findChildViewById(R.id.frame_close_start, viewInflate) as FrameLayout?
                if (frameCloseStart != null) {
                    // The root is cast to FrameLayout, so a layout with any other root type throws
                    // ClassCastException here.
                    val root = viewInflate as FrameLayout
                    id = R.id.image_close_end
                    val imageCloseEnd: ImageView? = ViewFinder.findChildViewById(R.id.image_close_end, viewInflate) as ImageView?
                    if (imageCloseEnd != null) {
                        id = R.id.image_close_start
                        val imageCloseStart: ImageView? = ViewFinder.findChildViewById(R.id.image_close_start, viewInflate) as ImageView?
                        if (imageCloseStart != null) {
                            id = R.id.imageview_logo
                            val imageviewLogo: ImageView? = ViewFinder.findChildViewById(R.id.imageview_logo, viewInflate) as ImageView?
                            if (imageviewLogo != null) {
                                return MinimizeTeleprompterBinding(
                                    root,
                                    frameCloseEnd,
                                    frameCloseStart,
                                    imageCloseEnd,
                                    imageCloseStart,
                                    imageviewLogo
                                )
                            }
                        }
                    }
                }
            }
            val resourceName = viewInflate.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        public fun setDockPosition(dialog: MinimizeTeleprompterDialog, position: DockPosition): Unit {
            if (dialog.dockPosition != position) {
                dialog.dockPosition = position
                when (position) {
                    DockPosition.CENTER -> {
                        val myViewBinding = dialog.viewBinding as MinimizeTeleprompterBinding
                        myViewBinding.frameCloseStart.setVisibility(View.GONE)
                        myViewBinding.frameCloseEnd.setVisibility(View.GONE)
                    }
                    DockPosition.END -> {
                        dialog.updateDockLayout(false)
                    }
                    DockPosition.START -> {
                        dialog.updateDockLayout(true)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
