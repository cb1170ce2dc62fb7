package unnamed

/** The editor's timeline as its bottom panel reads it. */
interface TimeLineState {
    /** Whether the shot's AI edit (its head tab) is already open outside the panel. */
    val isReviseOutsideEnabled: Boolean
}
