package unnamed

/**
 * toString prints the name TransformedText.
 */
data class TransformedText(val text: AnnotatedText, val offsetMapping: ClipboardState) {
    override fun toString(): String = "TransformedText(text=$text, offsetMapping=$offsetMapping)"
}
