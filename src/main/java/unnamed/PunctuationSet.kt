package unnamed

/** Marks that end a word as written, after which no punctuation is added. */
object PunctuationSet {
    val endMarks: Set<Char> = setOf('.', ',', '!', '?', ';', ':', '。', '，', '！', '？', '、', '；', '：')
}
