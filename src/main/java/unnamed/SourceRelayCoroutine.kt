/*
 * Collects source's interactions into a CollectorAction on flowState, and throws
 * ClassCastException unless source is a MutableInteractionHub.
 */
package unnamed

class SourceRelayCoroutine(
    private val source: InteractionHub,
    private val flowState: SnapshotStateBacking,
) {
    suspend operator fun invoke() {
        (source as MutableInteractionHub).interactions.collectInto(CollectorAction(flowState, 2))
    }
}
