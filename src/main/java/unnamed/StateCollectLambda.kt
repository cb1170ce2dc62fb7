/*
 * Suspend lambda that ignores its coroutine scope and passes the captured event to the holder's
 * stateFlow through its member a.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StateCollectLambda(
    val holder: StateHolder,
    val event: StateEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        holder.stateFlow.a(event)
    }
}
