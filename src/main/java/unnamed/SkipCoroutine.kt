package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

/** Cancels extraction task [id] if it is still running: its decoding and writing stop. */
class SkipCoroutine(
    private val presenter: ProgressPresenter,
    private val id: Long,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val running = presenter.scope.withLock { presenter.itemCache[id] }
        when (running) {
            is AudioExporter -> {
                running.session?.stop()
                running.writer?.running = false
            }
            is AudioExportTask -> running.isCancelled = true
        }
    }
}
