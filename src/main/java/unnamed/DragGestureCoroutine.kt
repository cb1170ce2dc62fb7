/*
 * Runs the drag detector b.a over a pointer session using the drag state's enabled flag, event
 * channel and tracker, and offers DragCancelled to that channel on every exit.
 */
package unnamed

import androidx.compose.foundation.gestures.b
import java.util.concurrent.CancellationException

class DragGestureCoroutine(
    private val dragState: DragState,
    private val coroutineScope: CoroutineHost
){
    suspend fun run(session: PointerEventSession) {
        val cancelCause = DragCancelled
        try {
            try {
                b.a(
                    session,
                    dragState.dragEnabled,
                    dragState.eventChannel,
                    dragState.tracker
                )
            }
            catch (e: CancellationException) {
                // A cancellation is swallowed while the owning scope is still active, so only the
                // scope's own cancellation propagates to the caller.
                if (!ScopeUtils.isScopeActive(coroutineScope)) {
                    throw e
                }
            }
        }
        finally {
            dragState.eventChannel.offer(cancelCause)
        }
    }
}
