/*
 * Suspending action that downloads recognition models for a language and hands each progress
 * emission to a handler bound to the manager, key and scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoadAndHandleAction(
    private val source: RecognitionLanguage,
    private val handler: AIModelsManager,
    private val key: String,
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = AsrModelDownloader.downloadAsrModels(this@LoadAndHandleAction.source)
        val downloadProgressHandler = DownloadProgressHandler(handler, key, scope)
        // Suspends until the flow completes, handling each emission in order.
        flow.collect { downloadProgressHandler.handle(it) }
    }
}
