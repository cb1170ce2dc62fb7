package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Cancels the host's merge in progress; the merger stops after its current sample. */
class HostActionTask(
    private val host: VideoMergeHost,
    private val callback: (Result<Unit>) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.mediaMerger?.cancelled = true
        callback(Result.success(Unit))
    }
}
