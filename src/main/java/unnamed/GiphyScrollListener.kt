/*
 * One scroll listener whose kind picks the target it drives. Kind 0 updates a FastScrollbar's
 * visibility and thumb geometry. Kind 1 asks a MediaViewTracker to track visible media. Kind 2,
 * and in onScrolled any other kind, makes a GiphyDialog react to scrolling near the top. target is
 * cast to the type that matches kind, so a mismatched pair throws ClassCastException.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class GiphyScrollListener(
    val target: Any,
    val kind: Int,
) : RecyclerScrollListener() {
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        when (kind) {
            2 -> {
                val ner = target as GiphyDialog
                when (newState) {
                    // RecyclerView state 1 is dragging, so the keyboard hides as soon as the user
                    // starts dragging.
                    1 -> ner.searchBar?.hideKeyboard()
                    0 -> {
                        // State 0 is idle, so this fires when scrolling stops within the threshold
                        // of the top.
                        if (recyclerView.computeVerticalScrollOffset() < ner.scrollOffsetThreshold) {
                            GiphyDialog.onScrolledToTop(ner)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        when (kind) {
            0 -> {
                val uvr = target as FastScrollbar
                // vOffset holds the horizontal offset and feeds the horizontal thumb.
                val vOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                val vRange = uvr.recyclerView.computeVerticalScrollRange()
                val vWidth = uvr.viewHeight
                // A bar is needed only when the content exceeds the view and the view is at least
                // minimumRange long.
                uvr.needVerticalScrollbar = vRange - vWidth > 0 && vWidth >= uvr.minimumRange
                val hRange = uvr.recyclerView.computeHorizontalScrollRange()
                val hWidth = uvr.viewWidth
                uvr.needHorizontalScrollbar = hRange - hWidth > 0 && hWidth >= uvr.minimumRange

                // With neither bar needed, the state drops to 0 and no thumb geometry is computed.
                if (!uvr.needVerticalScrollbar && !uvr.needHorizontalScrollbar) {
                    if (uvr.scrollbarState != 0) uvr.setState(0)
                    return
                }

                if (uvr.needVerticalScrollbar) {
                    // With view 1000, range 4000 and offset 1000, the center is
                    // (500+1000)*1000/4000 = 375 and the height is min(1000, 1000000/4000) = 250.
                    uvr.verticalThumbCenterY =
                        ((vWidth / 2.0f + verticalOffset) * vWidth / vRange).toInt()
                    uvr.verticalThumbHeight = min(vWidth, vWidth * vWidth / vRange)
                }

                if (uvr.needHorizontalScrollbar) {
                    uvr.horizontalThumbCenterX =
                        ((hWidth / 2.0f + vOffset) * hWidth / hRange).toInt()
                    uvr.horizontalThumbWidth = min(hWidth, hWidth * hWidth / hRange)
                }

                // This moves to state 1 only from states 0 or 1, so other states are left
                // untouched.
                if (uvr.scrollbarState == 0 || uvr.scrollbarState == 1) {
                    uvr.setState(1)
                }
            }
            1 -> {
                val tracker = target as MediaViewTracker
                tracker.trackVisibleMedia()
            }
            else -> {
                val ner = target as GiphyDialog
                // This fires only while settling (2) or idle (0), not while dragging, and it then
                // skips onScrolledAway.
                if (recyclerView.computeVerticalScrollOffset() < ner.scrollOffsetThreshold &&
                    (recyclerView.getScrollState() == 2 || recyclerView.getScrollState() == 0)
                ) {
                    GiphyDialog.onScrolledToTop(ner)
                    return
                }
                val giphySettings = ner.giphySettings
                if (!giphySettings.suggestionsBarFixedPosition) {
                    ner.onScrolledAway()
                }
            }
        }
    }
}
