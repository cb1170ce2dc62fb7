/*
 * Computes a current item index from a ListLayoutState, with kind picking the rule. Kinds 0 and 1
 * both return currentIndex. Kind 2 returns the target index while scrolling and the settled
 * position otherwise. Other kinds estimate where a running scroll will land and pass that through
 * clampIndex.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class IndexResolverLambda(private val state: ListLayoutState, private val kind: Int) : () -> Int {
    override fun invoke(): Int {
        val scrollState = state
        when (kind) {
            0 -> return scrollState.currentIndex()
            1 -> return scrollState.currentIndex()
            2 -> {
                return if (scrollState.scrollTracker.isScrolling()) {
                    scrollState.targetIndex.intValue()
                } else {
                    scrollState.position.index.intValue()
                }
            }
            else -> {
                // While scrolling, a pendingIndex other than -1 wins; with no pending offset a
                // snap threshold decides; otherwise the pending offset is converted into whole
                // items.
                return scrollState.clampIndex(if (scrollState.scrollTracker.isScrolling()) {
                    val mIndex: Int = scrollState.pendingIndex.intValue()
                    if (mIndex != -1) {
                        mIndex
                    } else if (scrollState.pendingOffset.floatValue() == 0.0f) {
                        // Example: snapDistance 40px and item size 100px give min(40, 50) = 40, a
                        // fraction of 0.4, so an offsetFraction of 0.45 selects anchorIndex + 1
                        // when moving forward and anchorIndex otherwise.
                        val aOffset: Float = min(scrollState.density.toPx(ViewportParams.snapDistance), scrollState.itemSize() / 2.0f)
                        if (abs(scrollState.position.offsetFraction.floatValue()) >= abs(aOffset / scrollState.itemSize())) {
                            if (scrollState.movingForward.value as Boolean) scrollState.anchorIndex + 1 else scrollState.anchorIndex
                        } else {
                            scrollState.position.index.intValue()
                        }
                    } else {
                        val i: Float = scrollState.pendingOffset.floatValue()
                        val l: Float = scrollState.itemStride()
                        // Example: pendingOffset 260 with stride 100 gives 2.6, which rounds to 3
                        // items past the current index.
                        scrollState.position.index.intValue() + (i / l).roundToInt()
                    }
                } else {
                    scrollState.position.index.intValue()
                })
            }
        }
    }
}
