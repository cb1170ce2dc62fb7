/*
 * Supplies a selection anchor for a word-based handle drag. It takes the word around rawOffset,
 * clamps that word to the handle's current line, and snaps to one end of it. Which end is chosen
 * depends on previousOffset, on which handle is moving, and on whether the selection is crossed.
 */
package unnamed

import kotlin.Lazy

class CursorOffsetSupplier(
    val selectableInfo: SelectableInfo,
    val rawOffset: Int,
    val previousOffset: Int,
    layout: SingleSelectionLayout,
    val currentLine: Lazy<*>
) : Function0<Any?> {
    val layout: SelectionLayout = layout

    override fun invoke(): Any? {
        val line = (currentLine.value as Number).toInt()
        val singleLayout = layout as SingleSelectionLayout
        val isStartHandle = singleLayout.isStartHandle
        val crossed = singleLayout.info.crossStatus() == CrossStatus.CROSSED
        val info = selectableInfo
        val wordLayout = info.textLayoutResult
        val offset = rawOffset
        val wordBoundary = wordLayout.getWordBoundary(offset)
        @Suppress("UNUSED_VARIABLE")
        val rangeFlag = TextRanges.zero
        // The boundary packs the start in the upper 32 bits and the end in the lower 32; (4 shl
        // 32) or 9 gives start 4 and end 9.
        var start = (wordBoundary shr 32).toInt()
        val lineLayout = info.textLayoutResult
        val startLine = lineLayout.getLineForOffset(start)
        val paragraphs = lineLayout.multiParagraph
        // Clamp the word boundary to the current line
        if (startLine != line) {
            val lineCount = paragraphs.lineCount
            // A current line past the last line clamps to the last line instead of failing.
            start = if (line >= lineCount) {
                lineLayout.getLineStart(lineCount - 1)
            } else {
                lineLayout.getLineStart(line)
            }
        }
        var end = (wordBoundary and 0xffffffffL).toInt()
        if (lineLayout.getLineForOffset(end) != line) {
            val lineCount = paragraphs.lineCount
            end = if (line >= lineCount) {
                lineLayout.getLineEnd(lineCount - 1, false)
            } else {
                lineLayout.getLineEnd(line, false)
            }
        }
        val previous = previousOffset
        // Snaps to the word end opposite previousOffset. Otherwise the direction decides: offset 6
        // in word 4..9 with an uncrossed start handle tests 6 > 9, which is false, giving start 4.
        return if (start == previous) {
            info.anchorForOffset(end)
        } else if (end == previous) {
            info.anchorForOffset(start)
        } else {
            info.anchorForOffset(if (if (isStartHandle xor crossed) offset > end else offset >= start) end else start)
        }
    }
}
