/*
 * Replaces the clip with the given id in one track by the update's result and rebuilds that track
 * at its old index; an unmatched id changes nothing.
 */
@file:JvmName("ClipListUpdater")

package unnamed

fun MutableList<ClipTrack>.updateClip(
    tabIndex: Int,
    clipId: String,
    update: (ClipSelection) -> ClipSelection
) {
    val tracks = this[tabIndex].tracks.toMutableList()
    val clipIndex = tracks.indexOfFirst { it.id == clipId }
    if (clipIndex == -1) return

    val originClip = tracks[clipIndex]
    val newClip = update(originClip)
    tracks.add(clipIndex, newClip)
    tracks.removeAt(clipIndex + 1)
    add(tabIndex, ClipTrack(tracks))
    removeAt(tabIndex + 1)
}
