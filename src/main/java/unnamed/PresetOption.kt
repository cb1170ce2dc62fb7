package unnamed

/** The export preview's choice of size: the video's own, or the one recommended for sharing. */
enum class PresetOption {
    Original,
    Recommended,
}
