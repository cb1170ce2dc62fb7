/*
 * Turns a caption's edited display text into timed phrases spread across the time span of the
 * caption's existing phrases, then puts back punctuation taken from the recognizer's phrases. For
 * Latin-like languages the text is cut into space-separated words. Otherwise it is cut into single
 * characters, each kept with its combining marks. buildPhrases receives these tokens along with
 * the span's start and end. Punctuation from originAsrPhrases is then hung on the rebuilt phrases
 * by end time, and CaptionSplitter regroups the result into lines. Empty display text yields no
 * lines.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import com.rennovel.vlogger.android.clip.entity.project.ShotVideoMetadata

class CaptionPhraseBuilder(
    language: RecognitionLanguage,
    editor: CaptionRenderer?,
    metadata: ShotVideoMetadata,
    animationState: CaptionTemplate,
    list: ArrayList<Phrase>
) : CaptionPhraseAligner(language, editor, metadata, animationState, list) {

    override fun alignPhrases(
        offset: Long,
        caption: Caption,
        maxTime: Long?,
        trimmedSilences: List<LongRange>
    ): List<Line> {
        val editedText = caption.displayText
        val captionLines = caption.lines
        val phrases: MutableList<Phrase> = ArrayList()
        for (line: Line in captionLines) {
            phrases.addAll(line.phrases)
        }
        // Without any phrase, a single empty one spans the whole caption
        val originalPhrases: List<Phrase> = phrases.ifEmpty {
            val startPts: Long = caption.startPts
            listOf(Phrase("", startPts, caption.endPts - startPts))
        }
        val resultLines: List<Line>
        if (editedText.length > 0) {
            val alignedPhrases: List<Phrase> = if (usesLatinLikeScript(captionLanguage)) {
                if (editedText.isEmpty() || originalPhrases.isEmpty()) {
                    emptyList()
                } else {
                    // Runs of spaces collapse to one and edge spaces are stripped, so "a  b "
                    // splits into "a" and "b" rather than yielding empty words.
                    val trimmed: String = (
                        Regex(" +").replace(editedText, " ")
                    ).trimBlankLines().trim(' ')
                    val first: Long = originalPhrases.first().pts
                    val lastPhrase: Phrase = originalPhrases.last()
                    val startMicros: Long = lastPhrase.pts
                    // The span runs from the first phrase's start to the last phrase's end: a
                    // first pts of 1000 and a last phrase at 4000 lasting 500 give 1000 to 4500.
                    buildPhrases(
                        first,
                        startMicros + lastPhrase.duration,
                        trimmed.split(" ")
                    )
                }
            } else {
                if (editedText.isEmpty() || originalPhrases.isEmpty()) {
                    emptyList()
                } else {
                    val lines: MutableList<String> = ArrayList()
                    val split: MutableList<String> = ArrayList()
                    val iterator: Iterator<MatchResult> =
                        Regex("\\P{M}\\p{M}*+").findAll(editedText).iterator()
                    while (iterator.hasNext()) {
                        split.add((iterator.next()).value)
                    }
                    // Line breaks are attached to the character that precedes them
                    val reversedUnits: Iterable<String> = split.asReversed()
                    // Walking backwards, consecutive newlines build up in lineBreaks. For example,
                    // "ab\n\nc" gives "a", "b\n\n", "c".
                    var lineBreaks: String = ""
                    for (segment: String in reversedUnits) {
                        if (segment != "\n") {
                            lines.add(segment + lineBreaks)
                            lineBreaks = ""
                            continue
                        }
                        lineBreaks = lineBreaks + segment
                    }
                    // Newlines at the very start have no preceding character, so they are prefixed
                    // to the first character instead, and "\nab" gives "\na" and "b". Text made
                    // only of newlines gets an empty token to carry them.
                    if (lineBreaks != "") {
                        if (lines.isEmpty()) lines.add("")
                        val i: Int = lines.lastIndex
                        lines[i] = lineBreaks + lines.last()
                    }
                    val lastPhrase: Phrase = originalPhrases.last()
                    // Tokens were collected back to front, so reversing the list restores text
                    // order.
                    buildPhrases(
                        originalPhrases.first().pts,
                        lastPhrase.pts + lastPhrase.duration,
                        lines.asReversed()
                    )
                }
            }
            val punctuatedPhrases: MutableList<Phrase> = alignedPhrases.toMutableList()
            val captionRange: LongRange = LongRange(caption.startPts, caption.endPts)
            val filtered: MutableList<Phrase> = ArrayList()
            // Only recognizer phrases carrying punctuation whose end time lies inside the caption,
            // with both bounds included, are used.
            for (p: Phrase in this.originAsrPhrases) {
                if ((p.asrPunct).length > 0) {
                    val endPts: Long = p.pts + p.duration
                    if (captionRange.first <= endPts && endPts <= captionRange.last) {
                        filtered.add(p)
                    }
                }
            }
            val punctuations: MutableList<Pair<Long, String>> = ArrayList(filtered.size)
            for (phrase: Phrase in filtered) {
                punctuations.add((phrase.pts + phrase.duration) to phrase.asrPunct)
            }
            // Each punctuation goes to the last unpunctuated phrase ending no later than it
            for ((end, punct) in punctuations) {
                // Example: with phrases ending at 500, 900 and 1400, a mark ending at 1000 goes on
                // the 900 phrase. A second mark at 1000 then lands on the 500 one, and a mark
                // ending before 500 is dropped.
                val idx: Int = punctuatedPhrases.indexOfLast { phrase ->
                    phrase.pts + phrase.duration <= end && phrase.asrPunct.isEmpty()
                }
                if (idx != -1) {
                    punctuatedPhrases[idx] = punctuatedPhrases[idx].copy(asrPunct = punct)
                }
            }
            resultLines = CaptionSplitter.splitIntoLines(punctuatedPhrases)
        } else {
            resultLines = emptyList()
        }
        return resultLines
    }
}
