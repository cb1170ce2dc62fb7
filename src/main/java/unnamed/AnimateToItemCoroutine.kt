/*
 * Aligns a list's scroll position with a timeline's current position. It first copies that
 * position into the clock holder. If the progress flag is set, it clears the flag and stops.
 * Otherwise it scrolls to the first unfinished segment and, when the position lies inside it,
 * offsets by the same fraction of the first visible item's size, recording index and offset in
 * offsetState.
 */
package unnamed

import kotlin.math.min
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class AnimateToItemCoroutine(
    private val scrollState: SuspendOwner,
    private val animationClock: MutableState2,
    private val progressState: MutableState<Boolean>,
    private val animatable: LayoutAnimatable,
    private val offsetState: MutableState<Pair<Int, Int>>,
) {
    suspend fun run(scope: CoroutineScope) {
        val timeline = scrollState as RemoteRoot
        (animationClock as LongStateHolder).setLongValue(timeline.currentPosition())
        // A set flag cancels exactly one run and is cleared.
        if (progressState.value as Boolean) {
            progressState.value = false
            return
        }
        // Picks the first segment ending after the current position. If there is none, nothing
        // moves.
        val idx = timeline.segments().withIndex().firstOrNull { (_, seg) -> timeline.currentPosition() < seg.start + seg.length }?.index ?: return
        // The zero-offset scroll comes first; the size lookup below reads the item at
        // firstVisibleIndex.
        animatable.scrollToItem(idx, 0)
        val seg = timeline.segments()[idx]
        if (timeline.currentPosition() > seg.start) {
            // Example: start 100, length 50, position 125 gives f = 0.5, so an item of size 200
            // gets offset 100.
            val f = min(((timeline.currentPosition() - seg.start).toFloat()) / seg.length, 1f)
            ScopeUtils.ensureActive(scope)
            val current = (animatable.layoutInfo() as ListLayoutInfo).visibleItems.find {
                (it as ListItemInfo).index == animatable.firstVisibleIndex()
            }
            // If no visible item has the first visible index, the size counts as 0 and the offset
            // is 0.
            val scaled = f * ((current as ListItemInfo?)?.size ?: 0)
            val id = scaled.toInt()
            offsetState.value = Pair(idx, id)
            animatable.scrollToItem(idx, id)
        } else {
            offsetState.value = Pair(idx, 0)
        }
    }
}
