package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture

/**
 * Runs the gesture loop on [scrollState] with a press scope bound to it, passing the callbacks on.
 */
class GestureDetectorLambda(
    val scrollState: PointerInputHandle,
    val onDown: Function1<Any?, Any?>,
    val onMove: Function1<Any?, Any?>,
    val onUp: Function1<Any?, Any?>,
    val block: Function3<Any?, Any?, Any?, Any?>,
) : suspend (LaunchScope) -> Unit {
    override suspend fun invoke(scope: LaunchScope) {
        // A new DragState3 is made per invocation, so press state is never shared between gesture
        // loops.
        val currentState = DragState3(scrollState)
        val timedCallLambda = TimedCallLambda(scope, block, onDown, onMove, onUp, currentState)
        scrollState.awaitEachGesture(timedCallLambda)
    }
}
