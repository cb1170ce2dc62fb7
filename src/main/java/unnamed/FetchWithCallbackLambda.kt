/*
 * Drives a load through two waits, first until the loader has started and then until it finishes.
 * At each stage it launches listener notifications on the scope without awaiting them. On success
 * it passes the finished position to the optional callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import androidx.compose.ui.geometry.Offset

suspend fun RepositoryHolder.fetchWithCallback(
    scope: CoroutineScope,
    handler: Function3<*, *, *, *>,
    callback: ((Offset) -> Unit)?,
    listener: ReadyFlagOwner,
) {
    scope.launch(start = CoroutineStart.DEFAULT, block = SuspendInvoker(listener))
    val result = awaitStarted(loader = this, subscriberIndex = 3)
    result.start()
    // Skips the handler job when the caller passes the shared defaultInstance.
    if (handler != defaultInstance) {
        scope.launch(start = CoroutineStart.DEFAULT, block = InvokeHandler(handler, listener, result))
    }
    // Reports failure when awaitFinal returns null. The callback runs only on the success path.
    when (val finished = awaitFinal(loader = this, phase = LoadPhase.Main)) {
        null -> {
            scope.launch(start = CoroutineStart.DEFAULT, block = NotifyFailure(listener))
        }
        else -> {
            finished.start()
            scope.launch(start = CoroutineStart.DEFAULT, block = NotifySuccess(listener))
            callback?.invoke(Offset(finished.position))
        }
    }
}
