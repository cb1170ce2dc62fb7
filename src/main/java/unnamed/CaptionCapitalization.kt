package unnamed

/** How a caption's text is capitalized before it is drawn. */
enum class CaptionCapitalization {
    None,
    Uppercase,
    Lowercase,
    TitleCase,
}
