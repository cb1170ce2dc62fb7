package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The editor's view model set up once the shot is known, launched off the main thread: the shot's
 * zoom keyframes are read (zoom.json) and published on the main thread, which LiveData needs.
 */
class VideoClipViewModelTask(
    private val viewModel: CaptionEditViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { viewModel.refreshCaptionsSuspend() }
    }
}
