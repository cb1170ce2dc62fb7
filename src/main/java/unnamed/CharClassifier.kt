package unnamed

/**
 * Tells the kinds of characters in a script apart.
 */
object CharClassifier {
    /**
     * True for a punctuation mark of any script, such as ',', '!', '—', '«' or '。'.
     */
    @JvmStatic
    fun isPunctuation(c: Char): Boolean = when (Character.getType(c).toByte()) {
        Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION,
        Character.END_PUNCTUATION, Character.INITIAL_QUOTE_PUNCTUATION,
        Character.FINAL_QUOTE_PUNCTUATION, Character.OTHER_PUNCTUATION -> true
        else -> false
    }

    /** True for a character that is spoken, a letter or a digit, as opposed to spaces and marks. */
    @JvmStatic
    fun isTextChar(c: Char): Boolean = Character.isLetterOrDigit(c)
}
