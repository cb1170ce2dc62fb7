package unnamed

import kotlin.jvm.functions.Function0

/**
 * Debounces changes of [state] by 200 ms and hands each emission to an
 * [EventDispatchCollector] built from [onStart], [onStop] and [onEnd].
 */
class DelayedRefreshAction(
    private val state: MutableState3,
    private val onStart: Function0<*>,
    private val onStop: Function0<*>,
    private val onEnd: Function0<*>,
) {

    suspend fun run() {
        val source = ComposeStateUtils.stateFlow(StateUpdateLambda3(21, state))
        // A value is passed on only after 200 ms without a newer one, so rapid changes collapse
        // into one emission.
        val debounced = ComposeWidgets2.debounce(source, 200L)
        val onEach = EventDispatchCollector(onStart, onStop, onEnd, null)
        val terminal = ComposeWidgets2.transformFlow(debounced, onEach)
        // This suspends until the flow completes, so run() returns only then or on cancellation.
        ComposeWidgets2.awaitCompletion(terminal)
    }
}
