package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Waits for the transcoder and answers with whether it wrote the output. */
class TranscodeProgressTask(
    private val transcoder: Transcoder,
    private val callback: (Result<Boolean>) -> Unit,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(runCatching { transcoder.await() })
    }
}
