/*
 * Maps an index in laid-out text to the offset range of a whole line, using layoutResult, which
 * must be assigned before either range method runs. Both range methods pick a line near
 * backedIndex and bound it with resolveOffset, whose result depends on the paragraph direction at
 * the line start. For left-to-right text the range runs from the line start to the line end.
 */
package unnamed

class LayoutTextSegmenter : TextHolderBase() {
    companion object {
        var instance: LayoutTextSegmenter? = null

        val ltr = ResolvedTextDirection.Ltr
        val rtl = ResolvedTextDirection.Rtl
    }

    lateinit var layoutResult: TextLayoutResult

    override fun getPreviousRange(backedIndex: Int): IntArray? {
        if (text.isEmpty()) return null

        if (backedIndex >= text.length) return null

        val direction = rtl

        val prevIndex =
            backedIndex
                .takeUnless { it < 0 }
                ?.let { index ->
                    val currentLineNumber = layoutResult.getLineForOffset(index)
                    val endOffsetForSameLine = resolveOffset(currentLineNumber, direction)
                    if (endOffsetForSameLine == index) {
                        currentLineNumber
                    } else {
                        currentLineNumber + 1
                    }
                }
                ?: layoutResult.getLineForOffset(0)

        // Moving past the last line yields null.
        if (prevIndex >= layoutResult.multiParagraph.lineCount) return null

        return toRange(
            resolveOffset(prevIndex, direction),
            resolveOffset(prevIndex, ltr) + 1,
        )
    }

    override fun getNextRange(backedIndex: Int): IntArray? {
        if (text.isEmpty()) return null

        if (backedIndex <= 0) return null

        val direction = ltr

        // An index past the text uses the last line. An index equal to its line's end keeps that
        // line and any other index moves to the previous line. Example: with lines [0,4) and
        // [4,7), index 4 gives 0 to 4, index 7 gives 4 to 7, and index 2 reaches line -1.
        val nextIndex =
            backedIndex
                .takeUnless { index -> index > text.length }
                ?.let { index ->
                    val currentLineNumber = layoutResult.getLineForOffset(index)
                    val endOffsetForSameLine = resolveOffset(currentLineNumber, direction)
                    if (endOffsetForSameLine + 1 == index) {
                        currentLineNumber
                    } else {
                        currentLineNumber - 1
                    }
                }
                ?: layoutResult.getLineForOffset(text.length)

        if (nextIndex < 0) return null

        return toRange(
            resolveOffset(nextIndex, rtl),
            resolveOffset(nextIndex, direction) + 1,
        )
    }

    // Returns the line's last offset when the paragraph direction matches, otherwise the line start.
    fun resolveOffset(
        lineNum: Int,
        direction: ResolvedTextDirection,
    ): Int {
        val lineStartOffset = layoutResult.getLineStart(lineNum)
        val lineStartDirection = layoutResult.getParagraphDirection(lineStartOffset)
        // Passing false to getLineEnd counts trailing whitespace as part of the line.
        return if (direction == lineStartDirection) layoutResult.getLineEnd(lineNum, false) - 1 else layoutResult.getLineStart(lineNum)
    }
}
