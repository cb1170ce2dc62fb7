/*
 * Composes a text field's inner content and re-runs on each recomposition. It builds a modifier
 * chain from the state's minimum height, the min/max line limits and the text style. It then adds
 * a scroll modifier chosen by orientation and given a cursor offset, and places TextFieldContent
 * inside a root box. Each run that is not skipped overwrites scrollerPosition.previousSelection,
 * so the next run can tell which selection edge moved.
 */
package unnamed

class CarouselContent(
    val state: TextFieldState,
    val textStyle: TextStyle,
    val minLines: Int,
    val maxLines: Int,
    val scrollerPosition: ScrollerPosition,
    val value: TextFieldValue,
    val visualTransformation: VisualTransformation,
    val cursorModifier: Modifier,
    val drawModifier: Modifier,
    val onPositionedModifier: Modifier,
    val magnifierModifier: Modifier,
    val bringIntoViewRequester: BringIntoViewRequester,
    val manager: SelectionManager,
    val showHandles: Boolean,
    val readOnly: Boolean,
    val onTextLayout: (Any?) -> Unit,
    val offsetMapping: OffsetMapping,
    val density: Density
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Under the Compose convention, changed masked with 0xb equals 2 when no argument changed.
        // If the composer is also skipping, the whole group is skipped and no modifiers are
        // rebuilt.
        if ((changed and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val base = EmptyModifier.INSTANCE
            val heightModifier = androidx.compose.foundation.layout.d.d(base, state.minHeight.value.value, 0.0f, 2)
            val inspectorInfo = InspectorInfos.NONE
            val linesModifier = ComposedModifiers.composed(
                heightModifier,
                inspectorInfo,
                HeightInLinesFactory(minLines, maxLines, textStyle)
            )
            val onLayout = StateLambda(state, 9)
            val orientation = scrollerPosition.orientationState.value
            val selection = value.selection
            // Follow the selection edge that moved; if neither moved, use the smaller offset.
            var cursorOffset = (selection shr 32).toInt()
            val previous = scrollerPosition.previousSelection
            // A selection packs its start in the high 32 bits and its end in the low 32. Example:
            // previous (3,5) and now (3,8) leave the start unchanged, so the cursor follows the
            // end, 8.
            if (cursorOffset == (previous shr 32).toInt()) {
                cursorOffset = (selection and 0xffffffffL).toInt()
                if (cursorOffset == (previous and 0xffffffffL).toInt()) {
                    cursorOffset = TextRanges.min(selection)
                }
            }
            // This must be stored after the comparison above, because the next run compares
            // against this value.
            scrollerPosition.previousSelection = value.selection
            val transformedText = TextTransforms.transform(visualTransformation, value.text)
            // The orientation read from scrollerPosition decides which scroll modifier receives
            // the cursor offset, the transformed text and onLayout.
            val scrollModifier: Modifier = when (orientation) {
                ScrollOrientation.Vertical ->
                    VerticalScrollModifier(scrollerPosition, cursorOffset, transformedText, onLayout)
                ScrollOrientation.Horizontal ->
                    HorizontalScrollModifier(scrollerPosition, cursorOffset, transformedText, onLayout)
            }
            // Line sizing and scroll come before the cursor, drawing, positioning and magnifier
            // modifiers in the chain. bringIntoViewRequester is applied around the whole chain
            // before TextFieldContent is placed as the content.
            SharedHelpers.rootBox(
                androidx.compose.foundation.relocation.a.a(
                    ComposedModifiers.composed(
                        androidx.compose.ui.draw.a.c(linesModifier)
                            .then(scrollModifier)
                            .then(cursorModifier)
                            .then(drawModifier),
                        inspectorInfo,
                        StyleLambda(textStyle, 6)
                    ).then(onPositionedModifier).then(magnifierModifier),
                    bringIntoViewRequester
                ),
                ComposableLambdas.composableLambda(
                    composer,
                    -363167407,
                    TextFieldContent(
                        manager,
                        state,
                        showHandles,
                        readOnly,
                        onTextLayout,
                        value,
                        offsetMapping,
                        density,
                        maxLines
                    )
                ),
                composer,
                48,
                0
            )
        }
    }
}
