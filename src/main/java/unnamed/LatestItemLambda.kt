/*
 * Shares pointer state through the DragTracker it writes, so other code can read the tracked
 * pointer's id and position between events. The loop reacts to every event and returns once a
 * frame has no pressed pointer.
 */
package unnamed

/**
 * Waits for the first pressed pointer, then keeps following it, or another pressed pointer once it
 * is released, until no pointer is pressed any more.
 */
class LatestItemLambda(val value: DragTracker) : suspend (SessionData) -> Unit {
    override suspend fun invoke(sessionData: SessionData) {
        val down = PointerAwait.awaitFirstDown(sessionData) as PointerChange
        value.activePointer = PointerKey(down.id)
        value.lastPosition = PositionValue(down.position)
        while (true) {
            val changes = (SessionData.awaitPointerEvent(sessionData) as PointerEventData).changes
            val visibleItems = ArrayList<PointerChange>(changes.size)
            for (i in 0 until changes.size) {
                val change = changes[i] as PointerChange
                if (change.pressed) {
                    visibleItems.add(change)
                }
            }

            // Keeps the pointer already tracked while it stays pressed; if it was lifted, tracking
            // moves to the first pressed pointer in the frame.
            val nextLatestItem =
                visibleItems.find { item ->
                    val latest = value.activePointer
                    latest != null && item.id == latest.value
                } ?: visibleItems.firstOrNull()

            if (nextLatestItem != null) {
                value.activePointer = PointerKey(nextLatestItem.id)
                value.lastPosition = PositionValue(nextLatestItem.position)
            }

            // With nothing pressed no update happened above, so lastPosition keeps the final
            // position while activePointer is cleared.
            if (visibleItems.isEmpty()) {
                value.activePointer = null
                return
            }
        }
    }
}
