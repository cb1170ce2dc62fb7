package unnamed

import androidx.compose.foundation.gestures.c

// Suspend block that runs the gesture helper on the scroll state with a block built from the request.
class ScrollStateCoroutine(
    private val scrollState: ScrollState,
    private val scrollBlock: AppRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each invocation wraps the request in a new PlaybackLoopCoroutine before handing it over.
        c(
            scrollState,
            PlaybackLoopCoroutine(scrollBlock, null)
        )
    }
}
