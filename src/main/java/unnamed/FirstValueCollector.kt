package unnamed

import kotlin.jvm.internal.Ref

/**
 * A flow collector that captures the first value emitted by a flow.
 */
class FirstValueCollector(val holder: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
    /**
     * Holder ends up with the first value, because the throw stops any later emission.
     */
    override suspend fun emit(value: Any?) {
        holder.element = value
        throw AbortFlowException(this) // Stop collection after first value
    }
}
