package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo
import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The caption text editor's state: the phrase separator of the shot's language, the edits the
 * editor asks for (collected into CaptionEditJob), whether the shot is playing, and the
 * recognition vote info. Its text edits are aligned with the recognised words by the editor's
 * aligner before they are synced.
 */
class CaptionTextEditorState(
    val phraseSeparator: String,
    private val captionTrimManager: TrimRequest,
    private val captionTextEditManager: CaptionPhraseAligner,
    asrVoteInfo: AsrVoteInfo?,
) {
    val editRequests = MutableSharedFlow<EditAction>(extraBufferCapacity = 16)

    val isPlaying: MutableState<Boolean> = mutableStateOf(false)

    val voteInfoState: MutableState<AsrVoteInfo?> = mutableStateOf(asrVoteInfo)

    fun currentAsrVoteInfo(): AsrVoteInfo? = voteInfoState.value

    fun voteInfo(): AsrVoteInfo? = voteInfoState.value

    /** The shot's caption language, which the accuracy vote's reports carry; and what keeps a changed vote info (the editor sets both). */
    lateinit var config: CaptionLanguage
    var onChanged: () -> Unit = {}

    /** Takes [text] as the caption's new text; it stays dirty until it is aligned. */
    fun editText(caption: Caption, text: String) {
        if (text != caption.getDisplayText(phraseSeparator, false)) {
            caption.displayText = text
            caption.isDirty = true
        }
    }

    /**
     * Aligns each dirty caption's text with the recognised words between the previous caption's end
     * and the next caption's start. A text that aligns to no words is not taken: the caption gets its words' text back.
     */
    fun alignDirtyCaptions(captions: List<Caption>) {
        captions.forEachIndexed { index, caption ->
            if (!caption.isDirty) return@forEachIndexed
            val lines = captionTextEditManager.alignPhrases(
                captions.getOrNull(index - 1)?.endPts ?: 0L, caption, captions.getOrNull(index + 1)?.startPts, captionTrimManager.allRanges(),
            )
            caption.isDirty = false
            if (!lines.isNullOrEmpty()) {
                caption.lines = lines
                caption.startPts = caption.computeStartPts()
                caption.endPts = caption.computeEndPts()
            }
            caption.rebuildDisplayText(phraseSeparator)
        }
    }
}
