/*
 * Scrolls an editor toward the line in lineIndexState, shifted back by lineOffset, using line
 * geometry from layoutState. run reads the layout, logs the target line's top, and returns early
 * when the editor's cursor line already lies in the computed range. Otherwise it either sets
 * scrollOffsetState directly or resets it to zero and animates the editor's vertical offset.
 */
package unnamed

import com.rennovel.foundation.log.Log

class CursorScrollCoroutine(
    private val lineOffset: Int,
    private val editor: EditorState,
    private val layoutState: StateCell<LineLayout?>,
    private val lineIndexState: StateCell<Int>,
    private val scrollOffsetState: StateCell<Int>,
    private val followCursor: Boolean,
) {

    suspend fun run() {
        val matchIndex = ScriptMatchRenderer.matchIndex
        val layout = layoutState.value ?: return
        val targetLine = (ScriptMatchRenderer.getIntValue(lineIndexState) - lineOffset).coerceAtLeast(0)
        val lineTop = layout.getLineTop(targetLine).toInt()
        LogWriter.log(
            Log.Tag.App,
            "lineIndex=%d line-top=%d",
            arrayOf<Any?>(lineIndexState.value, lineTop),
        )
        val visibleLines = (layout.getLineTop((lineIndexState.value - 1).coerceAtLeast(0)).toInt() + 1)..layout.getLineBottom(targetLine).toInt()
        // An index of -1 skips the early return, so it always scrolls.
        if (lineIndexState.value != -1) {
            // Nothing to do while the cursor is already inside the visible lines.
            val cursorLine = editor.model.cursorLine()
            if (visibleLines.first <= cursorLine && cursorLine <= visibleLines.last) return
        }
        if (followCursor && lineIndexState.value >= 0) {
            val bottomPadding = (layout.getLineBottom(0) - layout.getLineTop(0)).toInt()
            scrollOffsetState.value = lineTop - editor.model.cursorLine() + bottomPadding
        } else {
            scrollOffsetState.value = 0
            val dy = lineTop - editor.verticalOffset()
            animateFloatTo(editor, dy)
        }
    }
}
