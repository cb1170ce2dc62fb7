/*
 * Sends pointer positions to the callback: first for the awaited initial event, then for each drag
 * change, each converted with the scope's config timestamp.
 */
package unnamed

class OffsetCollector(private val callback: (Float, Float) -> Unit) {

    suspend operator fun invoke(scope: SessionData) {
        val it = awaitResult(scope, true, EventPass.Main)
        val offsets = toSaturationValue(it.value, (scope as RequestHolder).config.timestamp)
        val (first, second) = offsets
        callback(first, second)
        followDrag(scope, it.dispatcher) { change ->
            val (x, y) = toSaturationValue(change.value, (scope as RequestHolder).config.timestamp)
            callback(x, y)
        }
    }
}
