package unnamed

/**
 * A caption's text in the forms it is drawn in: the plain text, the fill text, the text that only
 * carries size spans (for the shadow) and the text that carries stroke spans.
 */
open class RichTextBase(
    val fullText: String,
    val text: CharSequence,
    val onlySizeText: CharSequence,
    val strokeText: CharSequence,
)
