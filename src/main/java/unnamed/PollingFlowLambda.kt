/*
 * Suspending callable that runs TapGestureDetector on the input scope with two handlers: a press
 * handler built from the enabled flag, threshold, tracker and start state, and a tap handler built
 * from the scope, controller and end state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PollingFlowLambda(
    val enabled: Boolean,
    val threshold: Float,
    val tracker: OffsetTracker,
    val startState: StateValue,
    val scope: CoroutineScope,
    val controller: ScrollController,
    val endState: StateValue
) {

    suspend operator fun invoke(inputScope: InputScope) {
        TapGestureDetector.detect(
            inputScope,
            onPress = PressHandlerLambda(enabled, threshold, tracker, startState, null),
            onTap = TapHandlerLambda(14, scope, controller, endState)
        )
    }
}
