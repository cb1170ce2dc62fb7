package unnamed

/** The colour of a caption or text style that the colour picker is changing. */
enum class ColorTarget {
    None,
    Font,
    Stroke,
    Shadow,
    Background,
    Word,
    ActiveWord,
    ActiveWordBackground,
    ActiveWordStroke,
}
