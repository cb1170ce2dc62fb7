/*
 * Groups clip selections and takes the track type from the first one; an empty list throws.
 */
package unnamed

data class ClipTrack(
    val tracks: List<ClipSelection>,
) {
    val type = tracks.first().type
}
