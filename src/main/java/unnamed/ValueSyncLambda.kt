/*
 * If a layout exists and the gate is enabled, stores the end of the previous line before the
 * cursor into prevLineState.
 */
package unnamed

fun edgeToEdge(sourceState: EditorState, cursorState: MutableState3, prevLineState: MutableState3) {
    val layout = cursorState.value as TextLayoutInfo? ?: return
    if (sourceState.gate.isEnabled) {
        val newIndex = ScriptMatchRenderer.findPrevLineEnd(
            layout,
            sourceState.text.cursor
        )
        prevLineState.setValue(newIndex)
    }
}
