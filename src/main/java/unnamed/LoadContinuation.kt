/*
 * Keeps the state of a suspended LoadOperations.load call between suspension points. On resume, it
 * stores the result, sets the sign bit of `label` and calls load again with itself, and load then
 * reads this state to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

class LoadContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var collector: FlowCollector? = null

    @JvmField
    var step: LoadStep? = null

    @JvmField
    var sink: LoadSink? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE

        return LoadOperations.load(null, null, false, this)
    }
}
