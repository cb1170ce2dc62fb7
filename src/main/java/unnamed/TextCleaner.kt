package unnamed

/** Trims punctuation off words before they are compared. */
object TextCleaner {
    /** ASCII and common CJK punctuation. */
    const val punctuation = ".,!?;:'\"()[]{}-\u2026\u3002\uff0c\uff01\uff1f\u3001\uff1b\uff1a"

    /** [text] without any of [chars] at its start or end. */
    fun strip(text: String, chars: String): String = text.trim { it in chars }
}
