/*
 * Turns a DpFormatter value into a seek time and posts a ClipSeekEvent for the stored track and
 * clip; mode 0 fills the event's fourth slot, any other mode its fifth.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

class ClipSeekAction(
    val timeMapper: (Float) -> Number,
    val dimensions: BRollState,
    val viewModel: UiStateOwner,
    val trackIndex: Int,
    val clip: ClipSelection,
    val mode: Int,
) : (DpFormatter) -> Unit {

    override fun invoke(p1: DpFormatter) {
        dispatchValue(p1.value)
    }

    fun dispatchValue(f: Float) {
        when (this.mode) {
            0 -> {
                // The value goes through toPx, then timeMapper; negative times clamp to 0, e.g.
                // -250 becomes 0.
                val coerceAtLeast = timeMapper(dimensions.toPx(f)).toLong().coerceAtLeast(0L)
                val i = trackIndex
                val clip = clip
                (viewModel as UiStateOwnerImpl).events
                    .post(ClipSeekEvent(i, clip.clipId, clip.type, coerceAtLeast, null))
            }
            else -> {
                val timeContext = timeMapper
                val adapter = dimensions
                val value = f
                // No clamping here; only -1 is filtered out, and other negatives are posted.
                val coerceAtLeast = timeContext(adapter.toPx(value)).toLong()
                // -1 means there is no position to seek to
                if (coerceAtLeast != -1L) {
                    val i = trackIndex
                    val clip = clip
                    (viewModel as UiStateOwnerImpl).events
                        .post(ClipSeekEvent(i, clip.clipId, clip.type, null, coerceAtLeast))
                }
            }
        }
    }
}
