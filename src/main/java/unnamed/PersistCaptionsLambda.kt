package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Saves the shot's cuts (trim.json) after a persisted caption edit rebuilt the timeline from the
 * captions, as the view model's release does; nothing while the cuts have no shot.
 */
class PersistCaptionsLambda(val viewModel: CaptionEditViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.timelineCutManager.shotPath != null) TrimJsonWriter(viewModel.timelineCutManager).write()
    }
}
