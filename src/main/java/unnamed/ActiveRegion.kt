package unnamed

/** Which part of a caption the active-word effect marks: nothing, the line, the word, or the word and those before it. */
enum class ActiveRegion {
    None,
    Line,
    Word,
    PassedWord,
}
