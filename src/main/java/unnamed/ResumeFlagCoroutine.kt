/*
 * Sets the owner's ready flag first, then resets its producer.
 */
package unnamed

class ResumeFlagCoroutine(
    val owner: ReadyFlagOwner
) {
    suspend fun run() {
        owner.ready = true
        Coroutines.resetProducer(owner.producer)
    }
}
