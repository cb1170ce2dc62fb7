/*
 * Suspend lambda that runs dragState.awaitEachGesture with a Draggable2D built from scrollScope: a
 * DragStarted, a DispatchLambda10 and two DragStopped callbacks, each given an integer, plus a
 * null final argument.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import kotlinx.coroutines.CoroutineScope

class  DragGestureLambda (
    private val dragState: ScrollState,
    private val scrollScope: AppRequest,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        dragState.awaitEachGesture(
            Draggable2D(
                DragStarted(scrollScope, 0),

                DispatchLambda10(scrollScope, 6),

                DragStopped(scrollScope, 1),

                DragStopped(scrollScope, 0),

                null,
            ),
        )
    }
}
