/*
 * A one-argument callback bound to a ContentLayoutNode that acts on the node's text-substitution
 * layout state, chosen by kind. Kind 0 appends a restyled copy of the current layout result to a
 * list. Kind 1 installs substitution text by updating the cached layout or creating fresh state.
 * Any other kind sets whether the substitution is showing. Every branch returns a Boolean that
 * tells whether it acted, and kinds 1 and 2 invalidate the node so it recomposes its semantics or
 * layout.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class EditorStateUpdater(val owner: ContentLayoutNode, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {


        var result: TextLayoutResult? = null

        when(kind) {
        0 -> { val range = p1 as MutableList<Any?>
            // When no layout has been computed yet, the list is left untouched and the branch
            // returns false.
            val paragraph = owner.getOrCreateMeasureInput().layoutResult

            if(paragraph != null) {
                val para = paragraph.layoutInput
                val overrideColor = owner.overrideColor
                val input = StyledSegment(
                    para.text,
                    owner.textStyle.copy(color = if (overrideColor != null) (overrideColor as ColorSpec).value else Color.UNSPECIFIED),
                    para.placeholders,
                    para.maxLines,
                    para.softWrap,
                    para.overflow,
                    para.density,
                    para.fontResolver,
                    para.platformFontLoader,
                    para.constraints
                )
                // The measured paragraphs and size are reused unchanged, so only the input style
                // differs from the existing result and nothing is measured again.
                val multiParagraph = paragraph.multiParagraph
                val size = paragraph.size

                val layoutResult = TextLayoutResult(input, multiParagraph, size)
                range.add(layoutResult)
                result = layoutResult
            }
            return result != null
        }
        1 -> { val text = p1 as AnnotatedText
            val layoutState = owner.getCachedLayout()
            if(layoutState != null) {
           // Setting the same text again changes nothing in the cache, but semantics are still
           // invalidated and true is returned.
           if(text != layoutState.substitution) {
                layoutState.substitution = text
                val layoutCache = layoutState.layoutCache
                // If the state has no layout cache, only the substitution text is recorded.
                if (layoutCache != null) {
                    layoutCache.text = text
                    layoutCache.style = owner.textStyle
                    layoutCache.fontFamilyResolver = owner.fontFamilyResolver
                    layoutCache.overflow = owner.overflow
                    layoutCache.softWrap = owner.softWrap
                    layoutCache.maxLines = owner.maxLines
                    layoutCache.minLines = owner.minLines
                    layoutCache.placeholders = owner.placeholders
                    // Clearing the intrinsics and the previous result makes the next layout pass
                    // re-measure with the new text and current node settings.
                    layoutCache.paragraphIntrinsics = null
                    layoutCache.layoutResult = null
                }
            }
            } else {
                // With no cached state yet, a new state is built that pairs the node's original
                // text with the substitution and carries a settings snapshot taken from the node.
                val newMultiParagraphMeasureData = DraftState(
                    owner.text, text)
                val newCachedLayoutStateInfo = DraftSettings(
                    text,
                    owner.textStyle,
                    owner.fontFamilyResolver,
                    owner.overflow,
                    owner.softWrap,
                    owner.maxLines,
                    owner.minLines,
                    owner.placeholders
                )
                    // Density comes from the node's measure input, so that input is created here
                    // if it does not exist yet.
                    newCachedLayoutStateInfo.setDensity(owner.getOrCreateMeasureInput().density)
                    newMultiParagraphMeasureData.layoutCache = newCachedLayoutStateInfo
                // Writing through substitutionState publishes the new state to readers of that
                // holder.
                owner.substitutionState.setValue(newMultiParagraphMeasureData)
            }

            MediaUtils.invalidateSemantics(owner)

            return true
        }
        else -> { val draw = p1 as Boolean

            // With no cached substitution state, there is nothing to toggle, nothing is
            // invalidated and false is returned.
            val newTextLayout = if(owner.getCachedLayout() != null) {
                val layoutState = owner.getCachedLayout()
                if (layoutState != null) {
                    layoutState.showing = draw
                }
                // Showing or hiding the substitution changes what is reported, measured and drawn,
                // so all three are invalidated.
                MediaUtils.invalidateSemantics(owner)
                MediaUtils.invalidateMeasurement(owner)
                MediaUtils.invalidateDraw(owner)
                true
            } else {

                false
            }

            return newTextLayout
        }
        }

    }
}
