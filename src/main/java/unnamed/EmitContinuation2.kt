/*
 * Continuation frame for CountingFlowCollector.emit: on resume it stores the result, sets the sign
 * bit of label, and calls emit again with a null value and itself, returning whatever emit
 * returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation2(private val collector: CountingFlowCollector, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var result : Result<Any?> = Result.success(null)
    var label : Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        val res = collector.emit(null, this)
        return res
    }
}
