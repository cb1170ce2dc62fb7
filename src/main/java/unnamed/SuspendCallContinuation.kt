/*
 * Continuation frame for PaymentManager.queryProducts: resuming stores the result, sets label's
 * sign bit and calls queryProducts on source again with a null argument and this frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(private val source: PaymentManager, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var owner: PaymentManager? = null
    var result : Result<Any?> = Result.success(null)
    var label : Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        val res = source.queryProducts(null, this)
        return res
    }
}
