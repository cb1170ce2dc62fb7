/*
 * Seeks the controller to position when it differs from the value last stored in the queue's
 * eventData, storing it before the seek. Negative positions are ignored.
 */
package unnamed

class SeekSuspend(
    private val position: Int,
    private val controller: SeekController,
    private val queue: IntStateHolder,
) {

    suspend fun run(): Unit {
        val portalOpen = queue as EventLog
        val activeStackDepth = portalOpen.eventData
        if (position != activeStackDepth) {
            if (position >= 0) {
                portalOpen.eventData = position
                controller.seek(position)
            }
        }
    }
}
