package unnamed

import kotlin.jvm.internal.Ref

// Stores the first value that matches the predicate and aborts the flow.
class TakeWhileCollector2<T : Any>(
    val predicate: suspend (T) -> Boolean,
    val lastValue: Ref.ObjectRef<Any>
) : FlowCollector2<T> {
    override suspend fun emit(value: T) {
        if (predicate(value)) {
            lastValue.element = value
            // Only the first match is stored, because throwing ends collection before another
            // value can arrive.
            throw AbortFlowException2(this)
        }
    }
}
