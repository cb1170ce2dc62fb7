package unnamed

/**
 * The matcher's positions in a script: the last letter or digit at or before [index] (-1 when none),
 * where matching starts again.
 */
fun lastDigitIndexBefore(index: Int, text: String): Int {
    var i = minOf(index, text.length - 1)
    while (i >= 0 && !text[i].isLetterOrDigit()) i--
    return i
}

/**
 * The letters and digits of [text] inside [range], the length the matcher searches.
 */
fun countDigitsInRange(text: String, range: IntRange): Int =
    (maxOf(range.first, 0)..minOf(range.last, text.length - 1)).count { text[it].isLetterOrDigit() }

@JvmName("countDigitsOf")
fun String.countDigitsInRange(range: IntRange): Int = countDigitsInRange(this, range)
