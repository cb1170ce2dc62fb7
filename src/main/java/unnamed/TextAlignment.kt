package unnamed

/** How the lines of a caption are aligned. */
enum class TextAlignment {
    Left,
    Center,
    Right,
}
