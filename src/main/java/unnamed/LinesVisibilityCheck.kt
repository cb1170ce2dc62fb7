/*
 * Waits for a single pointer event and routes it. Accepted events with either bit of 0x21 set go
 * to dispatchAccepted, rejected events go to dispatchRejected, and accepted events that fail the
 * other checks are dropped.
 */
package unnamed

class LinesVisibilityCheck(
    private val onCanScroll: RequestData,
    private val onCannotScroll: EventHandler,
    private val onTextChanged: AppRequest,
) {
    suspend operator fun invoke(scope: SessionData) {
        val result = scope.awaitEvent() as PointerEventData
        if (result.isAccepted() && (result.flags and 0x21) != 0) {
            // Only dispatched when no entry of the event has been consumed yet
            if (result.entries.none { it.isConsumed() }) {
                scope.dispatchAccepted(onCanScroll, onCannotScroll, result)
                return
            }
        }
        if (!result.isAccepted()) scope.dispatchRejected(onTextChanged, result)
    }
}
