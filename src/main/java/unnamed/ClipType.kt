package unnamed

/**
 * The kind of a clip on the editor's timeline. The order is kept: the element views pick their
 * view list by ordinal (0 styled text, 1 GIF, 2 picture, 4 and 5 PAG text).
 */
enum class ClipType {
    StyledText,
    Gif,
    Picture,
    Audio,
    PagStyledText,
    AiTitle,
}
