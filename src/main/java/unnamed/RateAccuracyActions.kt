package unnamed

import androidx.compose.runtime.MutableState
import com.rennovel.vlogger.android.bi.RateAccuracyResult
import com.rennovel.vlogger.android.bi.RateCloseClick
import com.rennovel.vlogger.android.clip.entity.bi.AsrVoteInfo

/**
 * The caption editor's accuracy vote skipped (its dialog's cancel): reported as a "cancel"
 * rating in the shot's caption language with the recognition's vendor. It is DispatchLambda3's
 * kind 28, which stays out with the rest of that R8 merge.
 */
class RateSkipAction(val state: CaptionTextEditorState) : () -> Unit {
    override fun invoke() {
        val vendor = state.currentAsrVoteInfo()!!.vendor
        EventBus.post(RateAccuracyResult(FeedbackType.Skip, state.config.language, vendor), RateAccuracyResult::class.java)
    }
}

/**
 * The accuracy prompt closed in the caption list: the close is reported (RateCloseClick, with an
 * empty vendor when there is no vote info), the vote is no longer asked for, the changed vote info
 * is handed on and the prompt goes. It is TaskLambda's kind 8, which stays out with the rest of
 * that R8 merge.
 */
class RateCloseAction(val feedback: CaptionTextEditorState, val shotId: String, val promptShown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        val vendor = feedback.voteInfo()?.vendor ?: ""
        EventBus.post(RateCloseClick(feedback.config.language.langTag, vendor, shotId), RateCloseClick::class.java)
        feedback.voteInfoState.value = feedback.voteInfo()?.let { AsrVoteInfo.copyWithoutVote(it) }
        feedback.onChanged()
        promptShown.value = false
    }
}
