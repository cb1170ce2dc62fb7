package unnamed

data class ClipTrack(
    val track: List<ClipSelection>,
) {
    /**
     * Taken from the first selection, so an empty track throws NoSuchElementException on
     * construction.
     */
    val type = track.first().type
}
