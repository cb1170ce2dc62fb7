package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Cancels the service's transcode in progress; its output is deleted. */
class ServiceReplyTask(
    private val service: TranscodeServiceImpl,
    private val callback: (Result<Unit>) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.transcoder?.cancel()
        callback(Result.success(Unit))
    }
}
