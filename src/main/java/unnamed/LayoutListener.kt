package unnamed

/**
 * Told about the script's layout and scrolling: the character range in view, a new text layout, the
 * scroll position with the index it reached, and the end of scrolling.
 */
interface LayoutListener {
    fun onMatchRangeChanged(start: Int, end: Int) {}

    fun onLayoutChanged() {}

    fun onMatched(result: Int, position: Int) {}

    fun onMatchStopped() {}
}
