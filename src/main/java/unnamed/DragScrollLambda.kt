package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

// Runs the drag gesture handler against the given target within the scope.
class DragScrollLambda(
    private val scrollMutex: PointerInputScope,
    private val onDrag: Function3<Any?, Any?, Any?>,
    private val onStop: Function1<Any?, Unit>,
    private val dragState: DragState3
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The drag block gets this scope, so the gesture runs in the caller's coroutine.
        scrollMutex.awaitEachGesture(DragGestureBlock(scope, onDrag, onStop, dragState, null))
    }
}
