package unnamed

import kotlinx.coroutines.CoroutineScope

class  DragGestureLambda (
    private val dragState: ScrollState,
    private val scrollScope: AppRequest,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Every callback is built from the same scrollScope. The two DragStopped wrappers differ
        // only in their integer argument.
        androidx.compose.foundation.gestures.b.c(
            dragState,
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
