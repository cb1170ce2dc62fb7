package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Tells the Dart side task [id]'s [progress]. */
class ProgressUpdateSender(
    private val id: Int,
    private val progress: Float,
    private val presenter: ProgressPresenter,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.presenter?.onResult(id.toLong(), progress.toDouble())
    }
}
