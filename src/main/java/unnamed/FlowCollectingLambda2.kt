/*
 * Collects a flow observed from derived state into an input collector until the flow ends or the
 * coroutine is cancelled. The finally block releases the input session even on failure or
 * cancellation.
 */
package unnamed

internal suspend fun FlowCollectingLambda2(
    inputSession: InputSession,
    inputState: ActionCoordinator,
    inputJob: InputSessionHolder,
    inputSink: InputSink,
    inputHandler: ImeSettings,
    inputConfig: ClipboardState,
) {
    try {
        val flow = ComposeStateUtils.observeAsFlow(DerivedStateLambda(inputState, 3))
        val collector = InputFlowCollector(inputSession, inputJob, inputSink, inputHandler, inputConfig, 0)
        flow.collect(collector)
    } finally {
        ComposableLambdas.releaseSession(inputSession)
    }
}
