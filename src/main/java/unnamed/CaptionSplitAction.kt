/*
 * Handles the split action for the caption being edited: it records an analytics click, checks the
 * focus and split indices, works out the character offset of the split inside the caption at
 * splitIndex, then sets splitFlag and emits a SplitAction on the text holder's editRequests. It
 * also writes nextFocusIndex and resetFocusIndex, which the caller shares as Compose state.
 */
package unnamed

import com.rennovel.base.bi.ButtonClick
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.EditorFocusIndexOutOfBounds
import com.rennovel.vlogger.android.clip.entity.project.Caption
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

class CaptionSplitAction(
    private val captions: List<Caption>,
    private val textHolder: CaptionTextEditorState,
    private val focusIndex: MutableIntState,
    private val splitIndex: MutableIntState,
    private val nextFocusIndex: MutableIntState,
    private val resetFocusIndex: MutableIntState,
    private val splitFlag: MutableState<Boolean>,
    private val lengthState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        IntelligenceAnalytics.postEvent(ButtonClick("/video_editor/edit_text/split"), ButtonClick::class.java)
        val focusIndexState = focusIndex
        val splitIndexState = splitIndex
        // A focus index of -1 or a split index outside the caption list aborts with an
        // out-of-bounds event; with 3 captions, split index 3 is rejected.
        if (focusIndexState.intValue == -1 || splitIndexState.intValue < 0 || splitIndexState.intValue > captions.lastIndex) {
            IntelligenceAnalytics.postEvent(
                EditorFocusIndexOutOfBounds(
                    splitIndexState.intValue, captions.size, readState(lengthState)
                ), EditorFocusIndexOutOfBounds::class.java
            )
            return
        }

        // Focus moves to the caption after the split one, so split index 2 gives next focus 3.
        nextFocusIndex.intValue = splitIndexState.intValue + 1
        resetFocusIndex.intValue = 0

        val holder = textHolder
        val text = holder.phraseSeparator
        // With an empty separator the focus index is the offset itself; otherwise it is counted
        // over the caption's display text, and a thrown error is logged and becomes null, which
        // skips the split.
        val charIndexOffset = if (text.isEmpty()) {
            focusIndexState.intValue
        } else {
            runCatching {
                countSignificantChars(
                    focusIndexState.intValue, captions[splitIndexState.intValue].getDisplayText(text, false)
                )
            }.onFailure { Logger.error(Log.Tag.BatchEdit, "getSplitIndicatorOffset failed: ${it.message}") }
                .getOrNull()
        }
        if (charIndexOffset != null) {
            Logger.log(Log.Tag.BatchEdit, "split index [${splitIndexState.intValue}] of captions at $charIndexOffset")
            splitFlag.value = true
            val captionIndex = splitIndexState.intValue
            val isDirty = captions[splitIndexState.intValue].isDirty
            // A negative offset throws IllegalArgumentException here, after splitFlag is already
            // set.
            require(captionIndex >= 0 && charIndexOffset >= 0) {
                "can't spilt captions (captionIndex: $captionIndex, charIndexOffset: $charIndexOffset)"
            }
            holder.editRequests.tryEmit(
                SplitAction(
                    captionIndex,
                    charIndexOffset,
                    isDirty
                )
            )
        }
    }
}
