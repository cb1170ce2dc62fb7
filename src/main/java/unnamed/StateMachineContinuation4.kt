/*
 * Keeps the local state of ComposeHelpers.awaitStates across a suspension: three state holders,
 * the last result and a label. When resumed, it calls awaitStates again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var flowState: FlowStateHolder? = null

    @JvmField
    var pageState: PageStateHolder? = null

    @JvmField
    var sourceState: SourceStateHolder? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label before awaitStates is called again with this continuation.
        label = label or Int.MIN_VALUE
        return ComposeHelpers.awaitStates(null, null, null, this)
    }
}
