/*
 * Calls updateEnabledCallbacks on the dispatcher each time it is invoked; kind is not read.
 */
package unnamed

class EnabledCallbacksRef(private val receiver: BackPressedDispatcher, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        receiver.updateEnabledCallbacks()
    }
}
