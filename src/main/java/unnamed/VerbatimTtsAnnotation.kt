/*
 * A SpeechAnnotation that holds one verbatim string and is compared by value as a data class.
 */
package unnamed

data class VerbatimTtsAnnotation(val verbatim: String) : SpeechAnnotation()
