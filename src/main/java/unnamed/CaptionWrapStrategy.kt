package unnamed

/** Where a caption's text is broken into pages: at punctuation or pauses, or after each word. */
enum class CaptionWrapStrategy {
    PunctuationOrPause,
    SingleWorld,
}
