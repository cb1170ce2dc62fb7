/*
 * Sets the session's ready flag to true, then resets its producer, in that order.
 */
package unnamed

class MarkSessionCoroutine(
    val session: ReadyFlagOwner,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?): Unit {
        val self = this
        self.session.ready = true
        resetProducer(self.session.producer)
    }
}
