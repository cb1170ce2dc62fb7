package unnamed

/** How a caption is split: translated text splits by naive phrase alignment, the rest by default. */
enum class SplitStyle {
    NaivePhraseAlignment,
    Default,
}
