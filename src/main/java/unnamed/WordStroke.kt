package unnamed

/** One stroke around the letters: its width in pixels and its ARGB colour. */
data class WordStroke(
    var width: Float,
    val color: Int,
)
