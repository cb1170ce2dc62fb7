/*
 * A no-argument function object that calls c on receiver each time.
 */
package unnamed

class UpdateTrackingReference(
    val receiver: rq4,
) : () -> Unit {
    override fun invoke() {
        receiver.c()
    }
}
