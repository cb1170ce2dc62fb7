/*
 * After waiting delayMillis, resets the level to 0 only when applied is exactly false.
 */
package unnamed

class ResetAfterDelay() {
    suspend fun run() {
        delayDuration(ResetDelayState.delayMillis)
        if (ResetDelayState.applied == false) {
            ResetDelayState.setLevel(0)
        }
    }
}
