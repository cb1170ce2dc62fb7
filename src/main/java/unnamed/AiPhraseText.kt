/*
 * Pairs a text string with a pts value as one immutable record.
 */
package unnamed

data class AiPhraseText(
    val text: String,
    val pts: Long
)
