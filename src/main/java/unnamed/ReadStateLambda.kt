/*
 * Casts the source event to TaskFailure and passes its error to the callback; any other
 * DownloadEvent type throws ClassCastException.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ReadStateLambda(
    private val callback: (ActivityLabeler) -> Unit,
    private val source: DownloadEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val labeler: ActivityLabeler = (source as TaskFailure).error
        callback(labeler)
    }
}
