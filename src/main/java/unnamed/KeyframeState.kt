package unnamed

/** Where a caption part's animation stands at the current time. */
enum class KeyframeState {
    NotStart,
    Playing,
    Finish,
}
