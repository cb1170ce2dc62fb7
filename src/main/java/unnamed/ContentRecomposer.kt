/*
 * Re-invokes drawKeyframeTrack with the arguments it captured, for use as a recompose callback.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Re-runs the keyframe track composable with the captured arguments.
 */
class ContentRecomposer(
    val modifier: Modifier,
    val currentTime: Long,
    val segments: List<Segment>,
    val selected: List<Segment>,
    val onSegmentSelect: (Segment) -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // changed or 1 sets the low bit in the flags passed on, and the incoming changedFlags is
        // ignored.
        drawKeyframeTrack(
            modifier,
            currentTime,
            segments,
            selected,
            onSegmentSelect,
            composer,
            RecomposeFlags.updateChangedFlags(changed or 1)
        )
    }
}
