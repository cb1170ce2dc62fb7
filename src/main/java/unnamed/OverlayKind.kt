package unnamed

/** Which of the export's overlay layers a bitmap is drawn on. */
enum class OverlayKind {
    Watermark,
}
