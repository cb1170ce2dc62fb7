package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * scrollState and request are passed unchanged to the nested block on every invocation.
 */
class PreparedJobLambda(
    val scrollState: ScrollStateHolder,
    val request: AppRequest
) : suspend (CoroutineScope) -> Unit {
    // Runs the nested block in its own child scope and waits for it
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(UndispatchedLaunchLambda(scrollState, request))
    }
}
