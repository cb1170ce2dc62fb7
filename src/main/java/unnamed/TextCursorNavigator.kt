package unnamed

import kotlin.math.roundToInt

class TextCursorNavigator : TextHolderBase() {
    companion object {
        var instance: TextCursorNavigator? = null
        val rtlDirection = ResolvedTextDirection.Rtl
        val ltrDirection = ResolvedTextDirection.Ltr
    }

    lateinit var node: TextNode
    lateinit var layoutResult: TextLayoutResult

    /**
     * Returns null for empty text, a cursor at or past the end, or when reading the node height
     * throws IllegalStateException; otherwise the range starts at the cursor.
     */
    override fun getPreviousWordRange(cursorPosition: Int): IntArray? {
        if (text.length <= 0) {
            return null
        } else {
            val offset = cursorPosition
            if (cursorPosition >= text.length) return null
            // The node height is the vertical distance moved. If reading it fails, no range is
            // produced.
            val l = try {
                node.bounds.height.roundToInt()
            } catch (_: IllegalStateException) {
                return null
            }
            val startOffset = offset.coerceAtLeast(0)
            val yPos = layoutResult.getLineTop(layoutResult.getLineForOffset(startOffset)) +  l
            // At or below the top of the last line, lineCount is used so that boundaryOffset - 1
            // picks the last line.
            val boundaryOffset = if (yPos < layoutResult.getLineTop(layoutResult.multiParagraph.lineCount - 1)) {
                layoutResult.getLineForVerticalPosition(yPos)
            } else {
                layoutResult.multiParagraph.lineCount
            }
            // The end is exclusive, so it is one past the Ltr boundary of the chosen line.
            return toRange(startOffset, findWordBoundary(boundaryOffset - 1, ltrDirection) + 1)
        }
    }

    /**
     * Returns null for empty text or a cursor at or before 0. Cursors past the end are clamped to
     * the text length.
     */
    override fun getNextWordRange(cursorPosition: Int): IntArray? {
        if (text.length <= 0) {
            return null
        } else if (cursorPosition <= 0) {
            return null
        } else {
            val iWidth = try {
                node.bounds.height.roundToInt()
            } catch (_: IllegalStateException) {
                return null
            }

            val leIndex = cursorPosition.coerceAtMost(text.length)
            val currentLine = layoutResult.getLineForOffset(leIndex)
            var bound = layoutResult.getLineTop(currentLine) - iWidth
            val lowerLayoutIndex = if (bound > 0.0f) layoutResult.getLineForVerticalPosition(bound) else 0
            // At the very end of the text, step one line down whenever the target landed on an
            // earlier line.
            val finalLayoutIndex = if (leIndex == text.length && lowerLayoutIndex < currentLine) {
                lowerLayoutIndex + 1
            } else {
                lowerLayoutIndex
            }

            return toRange(findWordBoundary(finalLayoutIndex, rtlDirection), leIndex)
        }
    }

    // Line start when the paragraph runs against the given direction, otherwise the last offset of the line.
    fun findWordBoundary(index: Int, direction: ResolvedTextDirection): Int {
        return if (direction != layoutResult.getParagraphDirection(layoutResult.getLineStart(index))) {
            layoutResult.getLineStart(index)
        } else {
            layoutResult.getLineEnd(index, false) - 1
        }
    }
}
