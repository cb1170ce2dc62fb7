@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation11(
    val flow: FlowTransform,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var stateLabel: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Saved so emit can read the resumed value when it re-enters.
        this.result = result
        // The sign bit marks the continuation as resumed for the state machine in emit
        stateLabel = stateLabel or Integer.MIN_VALUE
        // Re-enters emit with a null value and this continuation, so emit continues from the
        // stored state.
        return flow.emit(null, this as Continuation<Unit>)
    }
}
