package unnamed

/**
 * toString prints the name TransformedText, not e4b.
 */
data class e4b(val text: AnnotatedText, val offsetMapping: ClipboardState) {
    override fun toString(): String = "TransformedText(text=$text, offsetMapping=$offsetMapping)"
}
