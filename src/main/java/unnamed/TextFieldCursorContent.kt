/*
 * Lays out the text field through a CachedMeasurePolicy with no child content, then shows
 * selection handles and, in cursor mode, the cursor handle.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.TextStyle

@Composable
internal fun TextFieldCursorContent(
    selectionManager: TextSelectionManager,
    state: TextFieldSession,
    enabled: Boolean,
    readOnly: Boolean,
    onTextLayout: (Any?) -> Unit,
    textStyle: TextStyle,
    visualTransformation: VisualTransformation,
    colors: ColorPalette,
    useLink: Int
) {

    val measurePolicy = CachedMeasurePolicy(state, onTextLayout, textStyle, visualTransformation, colors, useLink)

    Layout(
        content = {},
        modifier = Modifier,
        measurePolicy = measurePolicy
    )

    var showHandles = false

    // Handles are shown only when the input mode is not None, a handle provider exists and is
    // ready, and the field is enabled; in every other case SelectionHandles still receives false.
    if (state.inputMode() != InputMode.None && state.handleProvider() != null) {
        val provider = state.handleProvider() as SelectionHandleProvider
        if (provider.isReady() && enabled) {
            showHandles = true
        }
    }

    SelectionHandles(selectionManager, showHandles)
    // The cursor handle also needs cursor mode and a field that is enabled and not read-only.
    if (state.inputMode() == InputMode.Cursor && !readOnly && enabled) {
        CursorHandle(selectionManager)
    }
}
