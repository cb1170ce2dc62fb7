/*
 * Turns recognised phrases into caption lines and cuts one caption into two at a text position.
 * splitIntoLines walks the phrases once, closing a line wherever a phrase text starts or ends with
 * a newline and adding empty lines for extra breaks, with trimLeadingNewline and countEmptyLines
 * doing the text edits. splitCaption maps a measured text position onto a line index and a phrase
 * index, then builds one caption from what comes before that point and one from what follows.
 * hasPhrases is a separate check that any line carries phrases.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Line
import kotlin.random.Random

object CaptionSplitter {

    /**
     * Returns true as soon as one line has phrases; a caption with no lines, or only phrase-less
     * lines, gives false.
     */
    fun hasPhrases(caption: Caption): Boolean {
        if (caption.lines.isEmpty()) return false
        for (line in caption.lines) {
            if (line.phrases.isNotEmpty()) return true
        }
        return false
    }

    /**
     * fromIndex marks the first phrase of the line still open, and each branch closes that line
     * and moves it. Example: texts "a", "\n\nb", "c\n" give lines [a], [], [b, c], []; the second
     * phrase closes [a] and adds one empty line, and the third closes [b, c] with texts trimmed to
     * "b" and "c" and, being last, adds one trailing empty line.
     */
    fun splitIntoLines(phrases: List<Phrase>): ArrayList<Line> {
        val result = ArrayList<Line>()
        var fromIndex = 0
        for ((index, phrase) in phrases.withIndex()) {
            val text = phrase.text
            val startsWithLine = text.startsWith("\n")
            val endsWithLine = text.endsWith("\n")

            if (startsWithLine && endsWithLine) {
                // Phrases before this one form a line of their own.
                val previous = phrases.subList(fromIndex, index)
                if (previous.isNotEmpty()) {
                    val linePhrases = previous.toMutableList()
                    trimLeadingNewline(linePhrases)
                    result.add(Line(linePhrases))
                }

                val prefix = countEmptyLines(text, true)
                // The first leading break only ends the previous line, so one fewer empty line is
                // added, except at index 0 where there is no previous line.
                val before = if (index == 0) prefix else prefix - 1
                for (i in 0 until before) {
                    result.add(Line(emptyList()))
                }

                // Trim the text of the current phrase.
                result.add(Line(listOf(phrase.copy(text = text.trim()))))

                val suffix = countEmptyLines(text, false)
                // Likewise the first trailing break ends this line, except for the last phrase,
                // where every break becomes an empty line.
                val after = if (index == phrases.lastIndex) suffix else suffix - 1
                for (i in 0 until after) {
                    result.add(Line(emptyList()))
                }
                fromIndex = index + 1
            } else if (startsWithLine) {
                val previous = phrases.subList(fromIndex, index)
                if (previous.isNotEmpty()) {
                    val linePhrases = previous.toMutableList()
                    trimLeadingNewline(linePhrases)
                    result.add(Line(linePhrases))
                }

                val prefix = countEmptyLines(text, true)
                val before = if (index == 0) prefix else prefix - 1
                for (i in 0 until before) {
                    result.add(Line(emptyList()))
                }
                // The phrase opens the next line instead of standing alone; its leading newline is
                // stripped when that line is closed.
                fromIndex = index
            } else if (endsWithLine) {
                val linePhrases = phrases.subList(fromIndex, index + 1).toMutableList()
                trimLeadingNewline(linePhrases)
                val last = linePhrases.lastOrNull()
                if (last != null) {
                    // Only the last phrase of the line loses its trailing newlines; earlier
                    // phrases keep their text.
                    linePhrases[linePhrases.lastIndex] = last.copy(text = last.text.trimEnd('\n'))
                }
                result.add(Line(linePhrases))

                val suffix = countEmptyLines(text, false)
                val after = if (index == phrases.lastIndex) suffix else suffix - 1
                for (i in 0 until after) {
                    result.add(Line(emptyList()))
                }
                fromIndex = index + 1
            }
        }
        // Phrases after the last closing break still form a final line.
        if (fromIndex <= phrases.lastIndex) {
            val linePhrases = phrases.subList(fromIndex, phrases.lastIndex + 1).toMutableList()
            trimLeadingNewline(linePhrases)
            result.add(Line(linePhrases))
        }
        return result
    }

    /**
     * Needs a non-empty list, since first() throws otherwise. trim('\n') removes newlines from
     * both ends of the first phrase, not only the front.
     */
    fun trimLeadingNewline(phrases: MutableList<Phrase>) {
        val phrase = phrases.first()
        val text = phrase.text
        if (text.startsWith('\n')) phrases[0] = phrase.copy(text = text.trim('\n'))
    }

    /**
     * Counts every whitespace character that trimStart or trimEnd removes, spaces included, not
     * only newlines; "\n\nb" counted from the front gives 2.
     */
    fun countEmptyLines(str: String, front: Boolean): Int {
        val trimmed = if (front) str.trimStart() else str.trimEnd()
        return str.length - trimmed.length
    }

    /**
     * Returns two captions when textPosition falls before the end of the text as measured by
     * TextMapper.stringLengthMapper, with lines joined by one newline; otherwise a one-element
     * list holding the caption itself. TextMapper.unsupportedCaptionMapper is called first when
     * the caption is dirty.
     */
    fun splitCaption(caption: Caption, textPosition: Int, phraseSeparator: String): List<Caption> {
        val handleGraphemeClusterCount: (String) -> Int = { TextMapper.stringLengthMapper(it) as Int }
        if (caption.isDirty) TextMapper.unsupportedCaptionMapper(caption)
        // Lines that have phrases but no visible text are left out.
        val texts: List<String> = caption.lines.mapNotNull { line ->
            line.joinText(phraseSeparator).takeIf { it.isNotEmpty() || line.phrases.isEmpty() }
        }

        if (textPosition < handleGraphemeClusterCount(texts.joinToString("\n"))) {
            // Find the line and the phrase at which the text position falls.
            var position = textPosition
            var lineIndex = 0
            var phraseIndex = 0
            search@ for (line in caption.lines) {
                val lineCount = handleGraphemeClusterCount(line.joinText(phraseSeparator))
                // Lines with phrases but no text are skipped without using up position, matching
                // their absence from texts.
                if (lineCount == 0 && line.phrases.isNotEmpty()) {
                    lineIndex++
                    continue
                }
                if (lineCount >= position) {
                    for ((i, phrase) in line.phrases.withIndex()) {
                        val phraseCount = if (phrase.isTrimmed) 0 else handleGraphemeClusterCount(phrase.text)
                        if (phraseCount >= position) {
                            // A position right at the end of a phrase puts that phrase in the
                            // first caption.
                            if (phraseCount == position) phraseIndex++
                            break@search
                        }
                        phraseIndex++
                        position -= phraseCount
                        // Non-empty phrases also use up the separator. Example with phrases "ab"
                        // and "cd", separator " " and position 4: "ab" leaves 4 - 2 - 1 = 1, "cd"
                        // has length 2 > 1, so the split falls before "cd" and head is [ab].
                        if (phraseCount > 0) position -= phraseSeparator.length
                        if (i != line.phrases.lastIndex) {
                            val next = line.phrases[i + 1]
                            if (!next.isTrimmed && handleGraphemeClusterCount(next.text) > position) break@search
                        }
                    }
                    break@search
                }
                // Moving past a line costs its length plus one for the newline that joins lines.
                lineIndex++
                position = position - lineCount - 1
            }

            val lines = caption.lines
            val rest = lines.subList(lineIndex, lines.size).toMutableList()
            val line = rest.first()
            val (head, tail) = Line(line.phrases.subList(0, phraseIndex), line.transformId) to
                Line(line.phrases.subList(phraseIndex, line.phrases.size), line.transformId)
            rest[0] = tail
            // A split at the very end of a line with phrases would leave that line empty at the
            // top of the second caption, so it is dropped; a line that never had phrases stays.
            if (caption.lines[lineIndex].phrases.isNotEmpty() && tail.phrases.isEmpty()) {
                rest.removeFirst()
            }
            // Only the second caption gets a new rotation: an integer from -6 to 6 times 2, so an
            // even value from -12 to 12; the first keeps the original one.
            val second = caption.copy(lines = rest, randomRotation = (-6..6).random(Random) * 2.0f)
            second.rebuildDisplayText(phraseSeparator)
            val headLines = caption.lines.subList(0, lineIndex).toMutableList()
            // An empty head is not added, so a split at the start of a line ends the first caption
            // at the previous line.
            if (head.phrases.isNotEmpty()) {
                headLines.add(head)
            }
            val first = caption.copy(lines = headLines)
            first.rebuildDisplayText(phraseSeparator)
            return listOf(first, second)
        } else {
            Logger.log(
                Log.Tag.Debug,
                "Split at the end of caption. return caption directly."
            )
            return listOf(caption)
        }
    }
}
