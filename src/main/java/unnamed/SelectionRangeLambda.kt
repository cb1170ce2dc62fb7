/*
 * Unless the editor flag is set, works out a cursor value and a character range from the current
 * text layout and passes them, with the text range value, to onRangeChanged; onResult always
 * receives the flag state afterwards.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextLayoutResult

fun selectionRangeLambda(
    textState: EditorState,
    onRangeChanged: (Int, IntRange, Int) -> Unit,
    onResult: (Boolean) -> Unit,
    layoutState: MutableState<TextLayoutResult?>,
    cursorState: MutableState<Int>
) {
    if (!textState.flag.isSet()) {
        // The empty range 0..-1 is reported when there is no layout yet, and cursorState keeps its
        // old value.
        var selectedRange: IntRange = IntRange(0, -1)
        val layout = layoutState.value
        val textRange: TextRange = textState.textRange

        if(layout != null) {
            val lineIndex = ScriptMatchRenderer.findLineIndex(layout, textRange.intValue)
            cursorState.value = if(lineIndex >= 0) layout.f(lineIndex, false) - 1 else -1

            val nextLine = lineIndex + 1
            val paragraph = layout.b
            val firstLine = nextLine.coerceAtMost(paragraph.f - 1)
            val lastLine = firstLine.plus(3).coerceAtMost(paragraph.f - 1)

            val range = IntRange(layout.k(firstLine), layout.f(lastLine, false) - 1)
            selectedRange = range
        }

        onRangeChanged(cursorState.value, selectedRange, textRange.intValue)
    }

    onResult(textState.flag.isSet())
}
