/*
 * Defers a call of callback with a fixed argument; kind is stored but invoke does not read it.
 */
package unnamed

class IndexedCallbackLambda(
    private val callback: (EventPayload) -> Unit,
    private val argument: EventPayload,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // 每種 kind 的行為相同
        callback(argument)
    }
}
