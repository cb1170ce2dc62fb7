package unnamed

import com.rennovel.base.bi.ButtonClick
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.EditorFocusIndexOutOfBounds
import com.rennovel.vlogger.android.clip.entity.project.Caption
import androidx.compose.runtime.MutableState

class CaptionSplitAction(
    private val captions: List<Caption>,
    private val textHolder: SourceHolder,
    private val focusIndex: MutableIntState,
    private val splitIndex: MutableIntState,
    private val nextFocusIndex: MutableIntState,
    private val resetFocusIndex: MutableIntState,
    private val splitFlag: MutableState<Boolean>,
    private val lengthState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        Preconditions2.route(ButtonClick("/video_editor/edit_text/split"))
        val focusIndexState = focusIndex as MutableIntStateImpl
        val splitIndexState = splitIndex as MutableIntStateImpl
        // A focus index of -1 or a split index outside captions is reported and nothing changes.
        if (focusIndexState.getIntValue() == -1 || splitIndexState.getIntValue() < 0 || splitIndexState.getIntValue() > captions.lastIndex) {
            MediaUtils.checkFocusIndex(
                EditorFocusIndexOutOfBounds(
                    splitIndexState.getIntValue(), captions.size, CaptionEditorKt2.readState(lengthState)
                )
            )
            return
        }

        (nextFocusIndex as MutableIntStateImpl).setIntValue(splitIndexState.getIntValue() + 1)
        (resetFocusIndex as MutableIntStateImpl).setIntValue(0)

        val holder = textHolder as SourceHolderImpl
        val text = holder.text
        // With empty text the focus index is used as the character offset directly.
        val charIndexOffset = if (text.isEmpty()) {
            focusIndexState.getIntValue()
        } else {
            // Any failure while counting is logged and gives null, which skips the split.
            runCatching {
                CaptionEditorKt2.countSignificantChars(
                    focusIndexState.getIntValue(), captions[splitIndexState.getIntValue()].getDisplayText(text, false)
                )
            }.onFailure { Logger2.error(Log.Tag.BatchEdit, "getSplitIndicatorOffset failed: ${it.message}") }
                .getOrNull()
        }
        if (charIndexOffset != null) {
            Logger2.log(Log.Tag.BatchEdit, "split index [${splitIndexState.getIntValue()}] of captions at $charIndexOffset")
            // The flag is set before the require below, so a negative offset throws with splitFlag
            // already true.
            splitFlag.value = true
            val captionIndex = splitIndexState.getIntValue()
            val isDirty = captions[splitIndexState.getIntValue()].isDirty
            // Throws IllegalArgumentException if either index is negative.
            require(captionIndex >= 0 && charIndexOffset >= 0) {
                "can't spilt captions (captionIndex: $captionIndex, charIndexOffset: $charIndexOffset)"
            }
            holder.actionSink.dispatch(
                CaptionSplitRequest(
                    captionIndex,
                    charIndexOffset,
                    isDirty
                )
            )
        }
    }
}
