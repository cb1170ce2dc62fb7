package unnamed

/** The editor's events and the panels they open, which its view model passes to the screen. */
enum class ClipEventType {
    READY,
    VIDEO,
    SRT,
    ELEMENT_CLOSED,
    TITLE_REPLACE,
    EXTRACT_AUDIO,
}
