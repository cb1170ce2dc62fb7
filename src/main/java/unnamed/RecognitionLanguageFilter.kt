package unnamed

/** Which teleprompter modes a settings panel offers: AI and scrolling by speed, or scrolling only. */
enum class RecognitionLanguageFilter {
    EnableAll,
    NonAIOnly,
}
