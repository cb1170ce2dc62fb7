/*
 * Handles a tap on a text field. An unfocused state calls onDismiss.a(). A focused, editable one
 * asks for the keyboard when an input callback is present. Still focused and not in Selection
 * mode, it turns the tap position into a character offset, maps it through offsetMapping, and
 * sends an updated value. In Selection mode it forwards the position to dragHandler instead.
 */
package unnamed

class TapSelectionHandler(
    val state: tsa,
    val onDismiss: jd4,
    val readOnly: Boolean,
    val dragHandler: DragHandler,
    val offsetMapping: rl7
) : (ml7) -> Unit {

    override fun invoke(offset: ml7) {
        val offset2 = offset.a
        val editable = !readOnly
        val state = state
        if (!state.isFocused) {
            onDismiss.a()
        } else if (editable) {
            val textInputSession = state.inputSession
            if (textInputSession != null) {
                val viewInputSession = textInputSession.view
                // The keyboard task is queued only while the callback reference is still present.
                if (viewInputSession.textInputCallback.get() != null) {
                    viewInputSession.inputService.enqueueTask(ViewInputSessionAction.ShowKeyboard)
                }
            }
        }
        if (state.isFocused) {
            val mode = state.selectionMode()
            if (mode != CursorMode.Selection) {
                val textFieldState = state.textState()
                if (textFieldState != null) {
                    // The offset is computed on the text field's own layout and only then mapped,
                    // so mappedOffset is in the editor's coordinates.
                    val charOffset = textFieldState.getOffsetForPosition(offset2, true)
                    val mappedOffset = offsetMapping.l(charOffset)

                    // vh2.c gets the same mapped offset for both arguments.
                    state.onValueChange(
                        xsa.a(
                            state.editor.value,
                            null,
                            vh2.c(mappedOffset, mappedOffset),
                            5
                        )
                    )

                    // With empty text the value is still sent, but cursorMode is not changed.
                    if (state.textSource.text.text.length > 0) {
                        state.cursorMode.value = CursorMode.Cursor
                    }
                }
            } else {
                // A new ml7 wraps the raw tap position, so the drag handler gets unmapped
                // coordinates.
                val dragOffset = ml7(offset2)
                dragHandler.onDrag(dragOffset)
            }
        }
    }
}
