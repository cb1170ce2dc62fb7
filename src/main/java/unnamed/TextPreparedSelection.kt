package unnamed

abstract class TextPreparedSelection(
    val text: AnnotatedText,
    val initialSelection: Long,
    val layout: TextLayout?,
    val offsetMapping: ClipboardState,
    val preparedState: ComposingState,
) {
    /**
     * The current selection, packed as start and end offsets. It starts out as [initialSelection]
     * and is updated by the move methods.
     */
    var selection = initialSelection

    /**
     * The end of [selection], mapped into the transformed text.
     */
    val currentOffset: Int
        get() = offsetMapping.toTransformed((selection and 0xffffffffL).toInt())

    /**
     * The text this selection was prepared for.
     */
    val originalText = text

    /**
     * Finds the end of the next word by stepping forward from currentOffset until the layout
     * reports a word ending beyond it. Returns null without a layout.
     */
    fun getNextWordOffset(): Int? {
        val localLayout = layout ?: return null

        var current = currentOffset

        while (true) {
            // At or past the end of the text, the result is the text length, so the loop always
            // ends.
            val originalOffset = if (current >= text.text.length) {
                text.text.length
            } else {
                // Clamped to the last index because a word boundary is looked up from an existing
                // character.
                val seedOffset = minOf(current, originalText.text.length - 1)
                val word = localLayout.getWordBoundary(seedOffset)
                // The lower 32 bits hold the end of the word boundary.
                val wordBoundaryEnd = (word and 0xffffffffL).toInt()

                // The word ends at or before the cursor, which is already past it. Step one offset
                // forward and retry.
                if (wordBoundaryEnd <= current) {
                    current += 1
                    continue
                }

                offsetMapping.toOriginal(wordBoundaryEnd)
            }
            return originalOffset
        }
    }

    /**
     * Finds the start of the previous word by stepping back from currentOffset until a word starts
     * before it. Returns null without a layout; reaching offset 0 returns 0.
     */
    fun getPreviousWordOffset(): Int? {
        val localLayout = layout ?: return null

        var current = currentOffset

        while (true) {
            val originalOffset = if (current <= 0) {
                0
            } else {
                val seedOffset = minOf(current, originalText.text.length - 1)
                val word = localLayout.getWordBoundary(seedOffset)
                // The upper 32 bits hold the start of the word boundary.
                val wordBoundaryStart = (word shr 32).toInt()

                // The word starts at or after the cursor. Step one offset back and retry.
                if (wordBoundaryStart >= current) {
                    current -= 1
                    continue
                }

                offsetMapping.toOriginal(wordBoundaryStart)
            }
            return originalOffset
        }
    }

    fun getLineEnd(): Int? {
        val localLayout = layout
        return if (localLayout != null) {
            // The line end is taken from the selection's larger offset and the line start from its
            // smaller one, so a range extends outward on both sides.
            val offset = TextRange.max(selection)
            offsetMapping.toOriginal(
                localLayout.getLineEnd(localLayout.getLineForOffset(offsetMapping.toTransformed(offset)), true)
            )
        } else {
            null
        }
    }

    fun getLineStart(): Int? {
        val localLayout = layout
        return if (localLayout != null) {
            val offset = TextRange.min(selection)
            offsetMapping.toOriginal(localLayout.getLineStart(localLayout.getLineForOffset(offsetMapping.toTransformed(offset))))
        } else {
            null
        }
    }

    /**
     * Check if the cursor direction is left to right.
     */
    fun isLtr(): Boolean {
        // Without a layout this is true, so left and right moves default to left-to-right.
        return layout?.getParagraphDirection(currentOffset) != ResolvedDirection.Rtl
    }

    /**
     * @param layoutResult TextLayout for computing line length
     * @param lines How many lines the cursor moves, negative numbers move the cursor to the top, positive numbers move to the bottom
     * @return the new cursor offset
     */
    fun getVerticalOffset(
        layoutResult: TextLayout,
        lines: Int
    ): Int {
        val startOfset = currentOffset

        // The x position is remembered on the first vertical move and reused on later ones, so the
        // cursor keeps its column across short lines. Every other move method clears it.
        if (preparedState.horizontalPosition == null) {
            preparedState.horizontalPosition = layoutResult.getCursorRect(startOfset).left
        }

        val lineNo = (layoutResult.getLineForOffset(startOfset) + lines)

        // Moving above the first line goes to offset 0; moving below the last line goes to the
        // text length.
        if (lineNo < 0) {
            return 0
        } else if (lineNo >= layoutResult.multiParagraph.lineCount) {
            return originalText.text.length
        }

        // One pixel above the line bottom, so the hit test stays inside lineNo.
        val lineBottom = layoutResult.getLineBottom(lineNo) - 1
        val horizontalPosition = preparedState.horizontalPosition!!
        // If the remembered x lies beyond the line's trailing edge (right for LTR, left for RTL),
        // the cursor goes to the line end instead of a hit-tested offset.
        return if (isLtr() && horizontalPosition >= layoutResult.getLineRight(lineNo) ||
            !isLtr() && horizontalPosition <= layoutResult.getLineLeft(lineNo)
        ) {
            offsetMapping.toOriginal(layoutResult.getLineEnd(lineNo, true))
        } else {
            val localOffset = layoutResult.getOffsetForPosition(
                ComposableLambdas.offset(
                    horizontalPosition,
                    lineBottom.toFloat()
                )
            )
            offsetMapping.toOriginal(localOffset)
        }
    }

    /**
     * Move selection to the next character in the [text]
     */
    fun moveToNextCharacter() {
        preparedState.horizontalPosition = null
        if (text.text.isEmpty()) return

        val end = PainterResources.findFollowingBreak((selection and 0xffffffffL).toInt(), text.text)
        // A result of -1 means no break was found, and the selection stays unchanged. Otherwise
        // the selection collapses to the break.
        if (end != -1) {
            setSelection(end, end)
        }
    }

    /**
     * Move selection to the previous character in the [text]
     */
    fun moveToPreviousCharacter() {
        preparedState.horizontalPosition = null
        if (text.text.isEmpty()) return

        val start = PainterResources.findPrecedingBreak((selection and 0xffffffffL).toInt(), text.text)
        if (start != -1) {
            setSelection(start, start)
        }
    }

    /**
     * Move selection to the end of the [text]
     */
    fun moveToEnd() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        val end = originalText.text.length
        setSelection(end, end)
    }

    /**
     * Move selection one word to the left
     */
    fun moveUp() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        if (isLtr()) {
            moveToPreviousLine()
        } else {
            moveToNextLine()
        }
    }

    /**
     * Move selection to the previous word boundary
     */
    fun moveToPreviousLine() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        // The previous word offset comes from the layout. It is null without a layout, and then
        // the selection stays unchanged.
        val previousLine = getPreviousWordOffset()
        if (previousLine != null) {
            setSelection(previousLine, previousLine)
        }
    }

    /**
     * Move selection to the next word boundary
     */
    fun moveToNextLine() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        val nextLine = getNextWordOffset()
        if (nextLine != null) {
            setSelection(nextLine, nextLine)
        }
    }

    /**
     * Extend the selection from the start of [initialSelection] to the end of the current selection
     */
    fun selectAll() {
        if (text.text.isEmpty()) return
        // Unlike the move methods, this leaves horizontalPosition set.
        selection = PainterResources.packRange((initialSelection shr 32).toInt(), (selection and 0xffffffffL).toInt())
    }

    /**
     * Move selection one word to the right
     */
    fun moveDown() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return
        if (isLtr()) {
            moveToNextLine()
        } else {
            moveToPreviousLine()
        }
    }

    /**
     * Move selection to the preceding text boundary
     */
    fun moveToPreviousWord() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        // If the cursor already sits on a boundary, searching from the same offset would return it
        // again. Searching from one offset before moves the cursor to the earlier boundary. At
        // offset 0 it stays.
        val start = ComposerSetters.findPrecedingBoundary(
            TextRange.min(selection),
            originalText.text
        ).let { result ->
            if (result == TextRange.min(selection) && result != 0) {
                ComposerSetters.findPrecedingBoundary(result - 1, originalText.text)
            } else {
                result
            }
        }

        setSelection(start, start)
    }

    /**
     * Move selection to the following text boundary
     */
    fun moveToNextWord() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        // Same rule forward: a boundary equal to the current end is skipped by searching from one
        // offset after, unless the cursor is at the text end.
        val end = ComposerSetters.findFollowingBoundary(
            TextRange.max(selection),
            originalText.text
        ).let { result ->
            if (result == TextRange.max(selection) && result != originalText.text.length) {
                ComposerSetters.findFollowingBoundary(result + 1, originalText.text)
            } else {
                result
            }
        }

        setSelection(end, end)
    }

    /**
     * Move selection one character left
     */
    fun moveLeft() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        if (isLtr()) {
            moveToPreviousCharacter()
        } else {
            moveToNextCharacter()
        }
    }

    /**
     * Move selection one character right
     */
    fun moveRight() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        if (isLtr()) {
            moveToNextCharacter()
        } else {
            moveToPreviousCharacter()
        }
    }

    /**
     * Move selection to the end of the current line
     */
    fun moveToLineEnd() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        val lineEnd = getLineEnd()
        if (lineEnd != null) {
            setSelection(lineEnd, lineEnd)
        }
    }

    /**
     * Move selection to the beginning of the current line
     */
    fun moveToLineStart() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        val lineStart = getLineStart()
        if (lineStart != null) {
            setSelection(lineStart, lineStart)
        }
    }

    /**
     * Move selection to the left edge of the line
     */
    fun moveToLeftLineEdge() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        if (isLtr()) {
            moveToLineStart()
        } else {
            moveToLineEnd()
        }
    }

    /**
     * Move selection to the right edge of the line
     */
    fun moveToRightLineEdge() {
        preparedState.horizontalPosition = null
        if (originalText.text.isEmpty()) return

        if (isLtr()) {
            moveToLineEnd()
        } else {
            moveToLineStart()
        }
    }

    /**
     * Set the selection.
     *
     * @param start The start offset
     * @param end The end offset. If this is the same as [start], the selection will be a collapsed selection.
     */
    fun setSelection(start: Int, end: Int) {
        // Start goes in the upper 32 bits and end in the lower 32 bits. These are the halves that
        // currentOffset and selectAll read back.
        selection = PainterResources.packRange(start, end)
    }
}
