package unnamed

/** The colour a script's settings panel is picking: none, the text's or the background's. */
enum class ScriptColorTarget {
    None,
    FontColor,
    BackgroundColor,
}
