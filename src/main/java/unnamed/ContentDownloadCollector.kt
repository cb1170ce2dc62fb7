/*
 * Handles download events. A success or a failure first deletes the cache file, then reports to a
 * callback on the main dispatcher. Any other event only checks that the scope is still active.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ContentDownloadCollector<T : Any?>(
    private val cacheFile: File,
    private val repository: ContentRepository,
    private val key: String,
    private val tag: String,
    private val scope: CoroutineScope,
    private val onSuccess: (List<T>) -> Unit,
    private val onError: (ContentException) -> Unit
) : FlowCollector<DownloadEvent> {
    override suspend fun emit(value: DownloadEvent) {
        // Send result to main thread
        when (value) {
            is TaskSuccess -> {
                if (cacheFile.exists()) cacheFile.delete()
                val cachedValue =
                    repository.aiContentRepository.defaultCode(key, tag) ?: return
                val entities = repository.parseContent<T>(cachedValue)
                // Throws CancellationException if the scope was cancelled while the content was
                // read and parsed, so onSuccess is skipped for a cancelled scope.
                scope.ensureActive()
                withContext(Dispatchers.Main) {
                    onSuccess(entities)
                }
            }

            is TaskFailure -> {
                if (cacheFile.exists()) cacheFile.delete()
                withContext(Dispatchers.Main) {
                    onError(value.error)
                }
            }

            else -> {
                // A cancelled scope makes this throw, which ends collection of the flow on the
                // next progress event.
                scope.ensureActive()
            }
        }
    }
}
