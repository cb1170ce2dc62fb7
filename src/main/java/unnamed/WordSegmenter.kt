/*
 * Finds word ranges around an index with a BreakIterator and a letter-or-digit test. setText must
 * run before either search, so that the base text and impl hold the same string. Both searches
 * return null when no valid range is found.
 */
package unnamed

import java.text.BreakIterator

class WordSegmenter : TextHolderBase() {

    lateinit var impl: BreakIterator

    companion object {
        var sharedInstance: WordSegmenter? = null
    }

    /**
     * Steps boundary by boundary to a word character, then takes the next boundary as the end. If
     * "ab cd" has boundaries at 0 and 2, index 0 gives 0..2; an index inside a word starts the
     * range there.
     */
    override fun nextWordRange(index: Int): IntArray? {
        var anchor = index
        if (requireText().length <= 0) return null
        if (anchor >= requireText().length) return null
        if (anchor < 0) anchor = 0

        while (!isWordChar(anchor) && (!isWordChar(anchor) || anchor != 0 && isWordChar(anchor - 1))) {
            anchor = impl.following(anchor)
            if (anchor == BreakIterator.DONE) return null
        }
        val endOfWord = impl.following(anchor)
        if (endOfWord != BreakIterator.DONE && isWordEnd(endOfWord)) {
            return toRange(anchor, endOfWord)
        }
        return null
    }

    /**
     * Clamps index to the text length, steps back to a word end, then accepts the preceding
     * boundary only if a word starts there.
     */
    override fun previousWordRange(index: Int): IntArray? {
        var anchor = index
        val len = requireText().length
        if (len <= 0) return null
        if (anchor <= 0) return null
        if (anchor > len) anchor = len

        while (
            anchor > 0 && !isWordChar(anchor - 1) && !isWordEnd(anchor)
        ) {
            anchor = impl.preceding(anchor)
            if (anchor == BreakIterator.DONE) return null
        }
        val startOfWord = impl.preceding(anchor)
        if (startOfWord != BreakIterator.DONE && isWordChar(startOfWord) && (startOfWord == 0 || !isWordChar(startOfWord - 1))
        ) {
            return toRange(startOfWord, anchor)
        }
        return null
    }

    fun setText(value: String) {
        this.text = value
        impl.setText(value)
    }

    fun isWordEnd(i: Int) =
        i > 0 && isWordChar(i - 1) && (i == requireText().length || !isWordChar(i))

    /**
     * Positions outside the text count as non-word; the code point starting at i decides.
     */
    fun isWordChar(i: Int) =
        if (i < 0 || i >= requireText().length)
            false
        else Character.isLetterOrDigit(
            requireText().let {
                it.codePointAt(i)
            }
        )
}
