/*
 * Forwards each value to the delegate; any throwable it raises is recorded in exceptionHolder,
 * then rethrown unchanged.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SafeFlowCollector(
    val delegate: FlowCollector2,
    val exceptionHolder: Ref.ObjectRef<Throwable?>
) : FlowCollector2 {
    override suspend fun emit(value: Any?) {
        try {
            delegate.emit(value)
        } catch (e: Throwable) {
            exceptionHolder.element = e
            throw e
        }
    }
}
