/*
 * Answers geometry and text queries on laid-out multi-paragraph text: baselines, line bounds,
 * character and cursor boxes, bidi direction, hit testing and word ranges. Each query maps a
 * global offset, line index or y position to one paragraph entry through lkd's lookup helpers. It
 * then converts that value to a paragraph-local one and asks the paragraph's platform layout.
 * Positions are shifted back by the entry's top, start index or start line index. Cursor-style
 * queries send an offset equal to the text length to the last paragraph.
 */
package unnamed

import android.graphics.RectF
import java.text.BreakIterator

class TextLayoutResult(
    val layoutInput: TextLayoutInput,
    val multiParagraph: MultiParagraph,
    val size: Long
) {
    /**
     * Zero when there are no paragraphs. Otherwise it is the first paragraph's first baseline,
     * read without adding that entry's top, unlike lastBaseline.
     */
    val firstBaseline = with(multiParagraph.paragraphInfos) {
        when {
            isEmpty() -> 0f
            else -> ((get(0) as ParagraphEntry).paragraph as PlatformParagraph).layout.getLineBaseline(0)
        }
    }

    /**
     * Zero when there are no paragraphs. Otherwise it is the last line's baseline plus the last
     * entry's top, giving a whole-text y. For example, baseline 12 in a paragraph at top 40 gives
     * 52.
     */
    val lastBaseline = with(multiParagraph.paragraphInfos) {
        when {
            isEmpty() -> 0f
            else -> {
                val last = last() as ParagraphEntry
                val textLayout = (last.paragraph as PlatformParagraph).layout
                textLayout.getLineBaseline(textLayout.lineCount - 1) + last.top
            }
        }
    }

    val placeholderRects: List<*> = multiParagraph.placeholderRects

    /**
     * The offset is checked as a cursor position, so the text length itself is allowed and
     * resolves to the last paragraph. The answer is the layout's RTL flag for the character at the
     * local offset.
     */
    fun getBidiRunDirection(offset: Int): ResolvedTextDirection {
        multiParagraph.checkOffsetForCursor(offset)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = if (offset == multiParagraph.layoutInput.text.text.length) {
            paragraphInfoList.lastIndex
        } else {
            lkd.findParagraphByIndex(offset, paragraphInfoList)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        return if ((paragraphInfo.paragraph as PlatformParagraph).layout.layout.isRtlCharAt(localOffset)) {
            ResolvedTextDirection.Rtl
        } else {
            ResolvedTextDirection.Ltr
        }
    }

    /**
     * Returns the box of the single character at offset, in whole-text coordinates. The local
     * offset must lie in [0, length) of its paragraph, or IllegalArgumentException is thrown, so
     * the position after the last character has no box.
     */
    fun getBoundingBox(offset: Int): Rect2 {
        multiParagraph.checkOffsetForBox(offset)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findParagraphByIndex(offset, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        val paragraph = paragraphInfo.paragraph as PlatformParagraph
        val charSequence = paragraph.charSequence
        if (localOffset < 0 || localOffset >= charSequence.length) {
            val message = ComposableLambdas.buildMessage("offset(", localOffset, ") is out of bounds [0,")
                .append(charSequence.length).append(')').toString()
            throw IllegalArgumentException(message)
        }
        val textLayout = paragraph.layout
        val layout = textLayout.layout
        val line = layout.getLineForOffset(localOffset)
        val top = textLayout.getLineTop(line)
        val bottom = textLayout.getLineBottom(line)
        // Paragraph direction 1 means left-to-right
        val isLtr = layout.getParagraphDirection(line) == 1
        val isRtlChar = layout.isRtlCharAt(localOffset)
        val left: Float
        val right: Float
        // In a left-to-right paragraph, an LTR character spans the primary positions at offset and
        // offset+1, while an RTL character uses secondary positions with its right edge at offset.
        // In a right-to-left paragraph, an RTL character uses primary positions with right at
        // offset, and an LTR character uses secondary positions with left at offset.
        if (isLtr && !isRtlChar) {
            left = textLayout.getPrimaryHorizontal(localOffset, false)
            right = textLayout.getPrimaryHorizontal(localOffset + 1, true)
        } else if (isLtr && isRtlChar) {
            right = textLayout.getSecondaryHorizontal(localOffset, false)
            left = textLayout.getSecondaryHorizontal(localOffset + 1, true)
        } else if (isRtlChar) {
            right = textLayout.getPrimaryHorizontal(localOffset, false)
            left = textLayout.getPrimaryHorizontal(localOffset + 1, true)
        } else {
            left = textLayout.getSecondaryHorizontal(localOffset, false)
            right = textLayout.getSecondaryHorizontal(localOffset + 1, true)
        }
        val rect = RectF(left, top, right, bottom)
        // Only y moves, by the paragraph's top. The x shift is zero.
        val translation = ArrayOffset.zeroPoint(0.0f, paragraphInfo.top)
        return Rect2(
            PackedOffset.getX(translation) + rect.left,
            PackedOffset.getY(translation) + rect.top,
            PackedOffset.getX(translation) + rect.right,
            PackedOffset.getY(translation) + rect.bottom
        )
    }

    /**
     * Returns a zero-width rectangle at the primary horizontal position of offset, spanning its
     * line's top to bottom. Unlike getBoundingBox, the local offset may equal the paragraph
     * length, which is the slot after its last character.
     */
    fun getCursorRect(offset: Int): Rect2 {
        multiParagraph.checkOffsetForCursor(offset)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = if (offset == multiParagraph.layoutInput.text.text.length) {
            paragraphInfoList.lastIndex
        } else {
            lkd.findParagraphByIndex(offset, paragraphInfoList)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        val paragraph = paragraphInfo.paragraph as PlatformParagraph
        val charSequence = paragraph.charSequence
        if (localOffset < 0 || localOffset > charSequence.length) {
            val message = ComposableLambdas.buildMessage("offset(", localOffset, ") is out of bounds [0,")
                .append(charSequence.length).append(']').toString()
            throw IllegalArgumentException(message)
        }
        val textLayout = paragraph.layout
        val horizontal = textLayout.getPrimaryHorizontal(localOffset, false)
        val line = textLayout.layout.getLineForOffset(localOffset)
        val top = textLayout.getLineTop(line)
        val bottom = textLayout.getLineBottom(line)
        val translation = ArrayOffset.zeroPoint(0.0f, paragraphInfo.top)
        return Rect2(
            PackedOffset.getX(translation) + horizontal,
            PackedOffset.getY(translation) + top,
            PackedOffset.getX(translation) + horizontal,
            PackedOffset.getY(translation) + bottom
        )
    }

    /**
     * True when the text is wider or taller than size, or was cut by the line limit. For example,
     * a width of 100 in size against a paragraph width of 120 gives true.
     */
    fun didOverflow(): Boolean {
        // size packs the width in the high 32 bits and the height in the low 32 bits
        return (size shr 32).toInt() < multiParagraph.width ||
            multiParagraph.didExceedMaxLines ||
            (size and 0xffffffffL).toInt() < multiParagraph.height
    }

    fun getLineBottom(lineIndex: Int): Float {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        return (paragraphInfo.paragraph as PlatformParagraph).layout.getLineBottom(localLineIndex) + paragraphInfo.top
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextLayoutResult) return false

        if (layoutInput != other.layoutInput) return false
        if (multiParagraph != other.multiParagraph) return false
        if (!TimeValue.equals(size, other.size)) return false
        if (firstBaseline != other.firstBaseline) return false
        if (lastBaseline != other.lastBaseline) return false
        if (placeholderRects != other.placeholderRects) return false

        return true
    }

    /**
     * With visibleEnd false, returns the layout's line end. In both modes the local end is shifted
     * by the paragraph's start index into a global offset.
     */
    fun getLineEnd(lineIndex: Int, visibleEnd: Boolean): Int {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        val textLayout = (paragraphInfo.paragraph as PlatformParagraph).layout
        val lineEnd = if (visibleEnd) {
            val layout = textLayout.layout
            // An ellipsis start of 0 counts as no ellipsis, and the helper derives the end from
            // the line's end and start. Otherwise the line ends where the ellipsis begins. For
            // example, a line starting at local 20 with the ellipsis 15 characters in ends at 35.
            if (layout.getEllipsisStart(localLineIndex) == 0) {
                val helper = textLayout.layoutHelper.value as LineVisibilityHelper
                val helperLayout = helper.layout
                helper.findVisibleEnd(helperLayout.getLineEnd(localLineIndex), helperLayout.getLineStart(localLineIndex))
            } else {
                val lineStart = layout.getLineStart(localLineIndex)
                layout.getEllipsisStart(localLineIndex) + lineStart
            }
        } else {
            textLayout.getLineEnd(localLineIndex)
        }
        return lineEnd + paragraphInfo.startIndex
    }

    /**
     * No validation is done here: offsets at or past the text length go to the last paragraph and
     * negative ones go to the first. The local line is then shifted by the paragraph's start line
     * index.
     */
    fun getLineForOffset(offset: Int): Int {
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = when {
            offset >= multiParagraph.layoutInput.text.text.length -> paragraphInfoList.lastIndex
            offset < 0 -> 0
            else -> lkd.findParagraphByIndex(offset, paragraphInfoList)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        return (paragraphInfo.paragraph as PlatformParagraph).layout.layout.getLineForOffset(localOffset) +
            paragraphInfo.startLineIndex
    }

    /**
     * A y at or above 0 picks the first paragraph, and a y at or below the total height picks the
     * last. Any other y is searched. An empty paragraph answers its start line without asking the
     * layout.
     */
    fun getLineForVerticalPosition(verticalPosition: Float): Int {
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = when {
            verticalPosition <= 0f -> 0
            verticalPosition >= multiParagraph.height -> paragraphInfoList.lastIndex
            else -> lkd.findParagraphByVertical(paragraphInfoList, verticalPosition)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val length = paragraphInfo.endIndex - paragraphInfo.startIndex
        var line = paragraphInfo.startLineIndex
        if (length != 0) {
            val localPosition = verticalPosition - paragraphInfo.top
            val textLayout = (paragraphInfo.paragraph as PlatformParagraph).layout
            // For example, y 57.8 in a paragraph at top 40 with top padding 2 gives 17.8,
            // truncated to 17, then local 15.
            val localVertical = localPosition.toInt() - textLayout.topPadding
            line += textLayout.layout.getLineForVertical(localVertical)
        }
        return line
    }

    /**
     * Combines the same six values that equals compares, so equal results hash equally.
     */
    override fun hashCode(): Int {
        var result = layoutInput.hashCode() * 31
        result = (multiParagraph.hashCode() + result) * 31
        result = LongHashing.combine(size, result, 31)
        result = FloatHashing.combine(firstBaseline, result, 31)
        result = FloatHashing.combine(lastBaseline, result, 31)
        return placeholderRects.hashCode() + result
    }

    /**
     * The layout's left padding is added only on the paragraph's last line. getLineRight does the
     * same with right padding.
     */
    fun getLineLeft(lineIndex: Int): Float {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        val textLayout = (paragraphInfo.paragraph as PlatformParagraph).layout
        return textLayout.layout.getLineLeft(localLineIndex) +
            (if (localLineIndex == textLayout.lineCount - 1) textLayout.leftPadding else 0.0f)
    }

    fun getLineRight(lineIndex: Int): Float {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        val textLayout = (paragraphInfo.paragraph as PlatformParagraph).layout
        return textLayout.layout.getLineRight(localLineIndex) +
            (if (localLineIndex == textLayout.lineCount - 1) textLayout.rightPadding else 0.0f)
    }

    /**
     * Local line start plus the paragraph start index gives a global character offset.
     */
    fun getLineStart(lineIndex: Int): Int {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        return (paragraphInfo.paragraph as PlatformParagraph).layout.layout.getLineStart(localLineIndex) +
            paragraphInfo.startIndex
    }

    fun getLineTop(lineIndex: Int): Float {
        multiParagraph.checkLineIndex(lineIndex)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = lkd.findLineParagraph(lineIndex, paragraphInfoList)
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localLineIndex = lineIndex - paragraphInfo.startLineIndex
        return (paragraphInfo.paragraph as PlatformParagraph).layout.getLineTop(localLineIndex) + paragraphInfo.top
    }

    /**
     * Hit test: the paragraph is chosen by y with the same clamping as getLineForVerticalPosition.
     * An empty paragraph returns its start index. Otherwise the line comes from local y minus the
     * top padding.
     */
    fun getOffsetForPosition(position: Long): Int {
        val verticalPosition = PackedOffset.getY(position)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = when {
            verticalPosition <= 0f -> 0
            verticalPosition >= multiParagraph.height -> paragraphInfoList.lastIndex
            else -> lkd.findParagraphByVertical(
                paragraphInfoList,
                verticalPosition
            )
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        var offset = paragraphInfo.startIndex
        if (paragraphInfo.endIndex - offset != 0) {
            val localPosition = ArrayOffset.zeroPoint(
                PackedOffset.getX(position),
                PackedOffset.getY(position) - paragraphInfo.top
            )
            val paragraph = paragraphInfo.paragraph as PlatformParagraph
            val localVertical = PackedOffset.getY(localPosition).toInt()
            val textLayout = paragraph.layout
            val layoutVertical = localVertical - textLayout.topPadding
            val layout = textLayout.layout
            val line = layout.getLineForVertical(layoutVertical)
            val localHorizontal = PackedOffset.getX(localPosition)
            // The line's horizontal padding is removed from x before the lookup. For example, x 30
            // with padding 6 asks for 24. The result is added to the paragraph's start index.
            offset += layout.getOffsetForHorizontal(line, textLayout.getHorizontalPadding(line) * -1 + localHorizontal)
        }
        return offset
    }

    /**
     * Reads the direction of the line holding offset. The platform value 1 maps to Ltr and any
     * other value to Rtl.
     */
    fun getParagraphDirection(offset: Int): ResolvedTextDirection {
        multiParagraph.checkOffsetForCursor(offset)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = if (offset == multiParagraph.layoutInput.text.text.length) {
            paragraphInfoList.lastIndex
        } else {
            lkd.findParagraphByIndex(offset, paragraphInfoList)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        val textLayout = (paragraphInfo.paragraph as PlatformParagraph).layout
        val line = textLayout.layout.getLineForOffset(localOffset)
        return if (textLayout.layout.getParagraphDirection(line) == 1) {
            ResolvedTextDirection.Ltr
        } else {
            ResolvedTextDirection.Rtl
        }
    }

    /**
     * Returns the word or punctuation range around offset as global offsets, packed with start in
     * the high 32 bits and end in the low 32 bits.
     */
    fun getWordBoundary(offset: Int): Long {
        multiParagraph.checkOffsetForCursor(offset)
        val paragraphInfoList = multiParagraph.paragraphInfos
        val paraIndex = if (offset == multiParagraph.layoutInput.text.text.length) {
            paragraphInfoList.lastIndex
        } else {
            lkd.findParagraphByIndex(offset, paragraphInfoList)
        }
        val paragraphInfo = paragraphInfoList[paraIndex] as ParagraphEntry
        val localOffset = paragraphInfo.toLocalIndex(offset)
        val paragraph = paragraphInfo.paragraph as PlatformParagraph

        // Find the start of the word (or punctuation run) around the offset
        val startSegmenter = (paragraph.wordBoundary.value as WordSegmenterHolder).segmenter
        startSegmenter.checkOffset(localOffset)
        val startBreaks = startSegmenter.breakIterator
        var wordStart: Int
        // When the break before offset sits on a letter or digit, breaks are walked backward until
        // one is on a letter or digit and not after one. That break is the word's first character.
        // The walk also stops at DONE.
        if (startSegmenter.isOnLetterOrDigit(startBreaks.preceding(localOffset))) {
            startSegmenter.checkOffset(localOffset)
            wordStart = localOffset
            while (wordStart != BreakIterator.DONE &&
                (!startSegmenter.isOnLetterOrDigit(wordStart) || startSegmenter.isAfterLetterOrDigit(wordStart))
            ) {
                startSegmenter.checkOffset(wordStart)
                wordStart = startBreaks.preceding(wordStart)
            }
        } else {
            startSegmenter.checkOffset(localOffset)
            // Otherwise a punctuation run starts at offset if offset is a break not preceded by
            // punctuation, else at the preceding break. With no punctuation on either side the
            // result is DONE, which then falls back to offset.
            wordStart = if (startSegmenter.isOnPunctuation(localOffset)) {
                if (startBreaks.isBoundary(localOffset) && !startSegmenter.isAfterPunctuation(localOffset)) {
                    localOffset
                } else {
                    startBreaks.preceding(localOffset)
                }
            } else if (startSegmenter.isAfterPunctuation(localOffset)) {
                startBreaks.preceding(localOffset)
            } else {
                BreakIterator.DONE
            }
        }
        if (wordStart == BreakIterator.DONE) {
            wordStart = localOffset
        }

        // Find the end of the word (or punctuation run) around the offset
        val endSegmenter = (paragraph.wordBoundary.value as WordSegmenterHolder).segmenter
        endSegmenter.checkOffset(localOffset)
        val endBreaks = endSegmenter.breakIterator
        var wordEnd: Int
        // Mirrors the start search: breaks are walked forward until one is after a letter or digit
        // and not on one, which is just past the word.
        if (endSegmenter.isAfterLetterOrDigit(endBreaks.following(localOffset))) {
            endSegmenter.checkOffset(localOffset)
            wordEnd = localOffset
            while (wordEnd != BreakIterator.DONE &&
                (endSegmenter.isOnLetterOrDigit(wordEnd) || !endSegmenter.isAfterLetterOrDigit(wordEnd))
            ) {
                endSegmenter.checkOffset(wordEnd)
                wordEnd = endBreaks.following(wordEnd)
            }
        } else {
            endSegmenter.checkOffset(localOffset)
            // A punctuation run ends at offset if offset is a break not on punctuation, else at
            // the following break. With no punctuation around, the result is DONE.
            wordEnd = if (endSegmenter.isAfterPunctuation(localOffset)) {
                if (endBreaks.isBoundary(localOffset) && !endSegmenter.isOnPunctuation(localOffset)) {
                    localOffset
                } else {
                    endBreaks.following(localOffset)
                }
            } else if (endSegmenter.isOnPunctuation(localOffset)) {
                endBreaks.following(localOffset)
            } else {
                BreakIterator.DONE
            }
        }

        // A DONE end falls back to offset. Both ends are then shifted by the paragraph start, so
        // local 3..8 in a paragraph starting at 50 returns 53..58.
        val localRange = TextRanges.packFrom(wordStart, if (wordEnd != BreakIterator.DONE) wordEnd else localOffset)
        val start = paragraphInfo.startIndex
        val tStart = (localRange shr 32).toInt()
        val tEnd = (localRange and 0xffffffffL).toInt()
        return TextRanges.packFrom(tStart + start, tEnd + start)
    }

    override fun toString(): String {
        return "TextLayoutResult(" +
            "layoutInput=$layoutInput, " +
            "multiParagraph=$multiParagraph, " +
            "size=${TimeValue.toString(size)}, " +
            "firstBaseline=$firstBaseline, " +
            "lastBaseline=$lastBaseline, " +
            "placeholderRects=$placeholderRects" +
            ")"
    }
}
