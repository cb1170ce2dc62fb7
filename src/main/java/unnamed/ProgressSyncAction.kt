/*
 * Maps the player's position within a timeline track onto a time inside the current segment and
 * seeks the remote runtime there. run stops early when progress and position both match the stored
 * pair, when the player has no item index, or when the segment is skipped.
 */
package unnamed

class ProgressSyncAction(
    private val player: PlayerHandle,
    private val controller: SuspendOwner,
    private val progressState: ActionCoordinator,
    private val rangeState: MutableState3,
    private val positionState: ActionCoordinator,
    private val durationHolder: MutableState2,
    private val flagState: MutableState3,
) {

    suspend fun run() {
        val currentRange = progressState.value as Int
        val pair = rangeState.value as Pair<Int, Int>
        val first = pair.first
        val second = pair.second

        if (currentRange != first || positionState.value as Int != second) {
            val itemIndex = ChannelErrorFactory.findItemIndex(player)
            if (itemIndex != -1) {
                val remote = controller as RemoteRoot
                val segments = remote.segments()
                val segment = segments[progressState.value as Int] as Segment
                if (!segment.skipped) {
                    val timeline = player.timeline() as TimelineData
                    val tracks = timeline.tracks
                    val track = tracks[itemIndex] as TimelineTrackData
                    val progress     = (positionState.value as Int).toFloat()
                    // Example: position 50 on a track of size 200 gives 0.25, so with segment
                    // length 4000 and start 10000 the target is 11000.
                    val progressPercent = progress / track.size
                    val intraSegmentPos = (segment.length * progressPercent).toLong()
                    val runtimeUs       = segment.start + intraSegmentPos

                    val durRef = durationHolder as MutableLongStateImpl
                    // Seeks only when the target differs from the stored value, and sets flagState
                    // to true before each seek.
                    if (durRef.longValue != runtimeUs) {
                        durRef.longValue = runtimeUs
                        flagState.value = true
                        val runtime = remote.runtime
                        runtime.seekTo(runtimeUs)
                    }
                }
            }
        }
    }
}
