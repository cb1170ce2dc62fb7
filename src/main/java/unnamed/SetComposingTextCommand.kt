package unnamed

/**
 * Replaces text in composing region if any, or in the current selection if no composition is set.
 */
class SetComposingTextCommand(
    text: String,
    val newCursorPosition: Int
) : EditCommand {

    val text: AnnotatedText = AnnotatedText(text)

    override fun applyTo(buffer: EditingBuffer) {
        // get current composition
        val compositionStart: Int = buffer.compositionStart
        val compositionEnd: Int = buffer.compositionEnd
        
        val textValue = text.text
        
        // amend text to composition or cursor position
        if (compositionStart != -1) {
            // amend composition
            buffer.replace(compositionStart, compositionEnd, textValue)
            // With empty text no new composition is set.
            if (textValue.isNotEmpty()) {
                buffer.setComposition(compositionStart, compositionStart + textValue.length)
            }
        } else {
            // amend selection
            val cursorStart: Int = buffer.cursorStart
            val cursorEnd: Int = buffer.cursorEnd
            buffer.replace(cursorStart, cursorEnd, textValue)
            if (textValue.isNotEmpty()) {
                buffer.setComposition(cursorStart, cursorStart + textValue.length)
            }
        }
        
        // move cursor to newCursorPosition
        val cursorStart: Int = buffer.cursorStart
        val cursorEnd: Int = buffer.cursorEnd
        // the cursor is only known while the selection is collapsed
        val cursor = if (cursorStart == cursorEnd) cursorEnd else -1
        // a positive newCursorPosition counts from the end of the inserted text, otherwise from its start
        val newCursor = (if (newCursorPosition > 0) {
            // Example: "abc" inserted at 2 leaves the cursor at 5. A value of 1 gives 5, right
            // after the text. A value of 0 gives 5 + 0 - 3 = 2, its start, and -1 gives 1. The
            // result is clamped to 0..length.
            cursor + newCursorPosition - 1
        } else {
            cursor + newCursorPosition - textValue.length
        }).coerceIn(0, buffer.gapBuffer.length)
        buffer.setSelection(newCursor, newCursor)
    }

    /**
     * Only the plain text and newCursorPosition are compared, matching hashCode. Annotations on
     * text are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (text.text != other.text.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = text.text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }

    override fun toString(): String {
        return "SetComposingTextCommand(text='${text.text}', newCursorPosition=$newCursorPosition)"
    }
}
