/*
 * Switches on `switchingField`: 0 runs the delegate as a function and returns true, and any other
 * value resolves the delegate's observer state.
 */
package unnamed

class DispatchLambda5(private val delegate: Any, private val switchingField: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (switchingField) {
            0 -> {
                (delegate as Function0<*>)()
                true
            }
            else -> ClosedStateObserver.stateOf(delegate as ClosedStateObserver).resolve(ContextResolver.Z_LIGA_LANGSYS)
        }
    }
}
