package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scroll
import kotlinx.coroutines.CoroutineScope

// Suspend block that runs the gesture helper on the scroll state with a block built from the request.
class ScrollStateCoroutine(
    private val scrollState: ScrollState,
    private val scrollBlock: AppRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each invocation wraps the request in a new PlaybackLoopCoroutine before handing it over.
        scrollState.scroll(
            block = PlaybackLoopCoroutine(scrollBlock, null)
        )
    }
}
