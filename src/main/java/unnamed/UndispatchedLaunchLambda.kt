/*
 * Starts two child coroutines in the given scope for one scroll state and request, one running
 * ScrollStateCoroutine and one running DragGestureLambda.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.foundation.ScrollState

class UndispatchedLaunchLambda(
    private val scrollState: ScrollState,
    private val request: AppRequest
) : suspend (CoroutineScope) -> Job {
    override suspend fun invoke(coroutineScope: CoroutineScope): Job {
        // UNDISPATCHED runs each block on the current thread until its first suspension, so the
        // first block runs that far before the second launch; only the second Job is returned.
        coroutineScope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = ScrollStateCoroutine(
                scrollState,
                request
            )
        )
        return coroutineScope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = DragGestureLambda(scrollState, request)
        )
    }
}
