/*
 * Finds which parts of a text match a list of keywords, using the native alignment bridge.
 * findHighlightIndices lowercases the words, serializes them to JSON and returns the native
 * result. findHighlightParagraphs joins the sentences into one string and passes it on. In regex
 * mode it maps the returned character offsets back to sentence indexes; otherwise it returns the
 * native values as given. Both paths return at most one entry per sentence.
 */
package unnamed

import com.rennovel.alignment.AlignmentNativeBridge
import com.rennovel.vlogger.android.script.HighlightKeywords

object KeywordHighlighter {

    @JvmStatic
    fun findHighlightParagraphs(
        text: List<String>,
        words: List<String>,
        isRegex: Boolean,
        isDialogFlow: Boolean
    ): List<Int> {
        var paragraphText = ""
        text.forEach {
            // In regex mode the sentences are joined without separators so that character offsets
            // line up with the summed sentence lengths; otherwise each sentence gets a trailing
            // space.
            paragraphText += if (isRegex) it else "$it "
        }
        val indexes = mutableListOf<Int>()
        if (isRegex) {
            var curIndex = 0
            var lastIndex = 0
            val highlightIndices = findHighlightIndices(paragraphText.trim(), words, true, isDialogFlow)
            for ((sentenceIndex, sentence) in text.withIndex()) {
                // A sentence is selected when the next unused match offset falls inside it. With
                // sentences "ab" and "cde" and matches [3], the first range [0,2) misses, and the
                // second range [2,5) holds 3, so index 1 is added. Matches are consumed only
                // forward, so this mapping works only when the offsets are in ascending order.
                if (curIndex < highlightIndices.size &&
                    highlightIndices[curIndex] >= lastIndex &&
                    highlightIndices[curIndex] < sentence.length + lastIndex
                ) {
                    indexes.add(sentenceIndex)
                    // skip the remaining matches inside this sentence
                    while (curIndex < highlightIndices.size) {
                        if (highlightIndices[curIndex] >= lastIndex + sentence.length) break
                        curIndex += 1
                    }
                }
                // Once every match has been placed, the remaining sentences cannot be selected.
                if (curIndex == highlightIndices.size) break
                lastIndex += sentence.length
            }
            return indexes.take(text.size)
        } else {
            return findHighlightIndices(paragraphText.trim(), words, false, isDialogFlow).take(text.size)
        }
    }

    @JvmStatic
    fun findHighlightIndices(
        text: String,
        words: List<String>,
        isRegex: Boolean,
        isDialogFlow: Boolean
    ): List<Int> {
        // Empty text or an empty word list returns an empty list without calling native code.
        if (text.isEmpty() || words.isEmpty()) return mutableListOf()
        val transformedWords = words.map { it.lowercase() }
        // If serialization returns null, an empty string is passed to native code instead.
        val regexString = JsonUtils.toJson(
            HighlightKeywords::class.java,
            HighlightKeywords(transformedWords)
        ) ?: ""
        val highlightIndices = AlignmentNativeBridge.nativeGetHighLightIndices(
            text.trim(),
            regexString,
            isRegex,
            isDialogFlow
        )
        // A null native result becomes an empty list.
        return highlightIndices?.toList() ?: mutableListOf()
    }
}
