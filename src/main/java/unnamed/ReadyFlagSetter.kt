/*
 * Sets the owner's b flag to true and then resets its d producer, in that order.
 */
package unnamed

class ReadyFlagSetter(
    private val owner: ReadyFlagOwner,
) {
    suspend fun run() {
        owner.b = true
        ComposeUiKt.resetProducer(owner.d)
    }
}
