package unnamed

/** What a caption's transition animates: the whole caption, each line or each word. */
enum class AnimationScope {
    FullScreen,
    Line,
    Word,
}
