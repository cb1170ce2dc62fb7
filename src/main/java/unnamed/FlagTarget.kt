package unnamed

/** A switch of a caption style that the style editor turns on or off. */
enum class FlagTarget {
    Stroke,
    BackgroundColor,
    Shadow,
    ActiveWordStroke,
    HighlightWordColor,
    HighlightSuperSize,
    ActiveWordBackgroundColor,
    ActiveWordColor,
    DynamicScale,
    DynamicRotate,
}
