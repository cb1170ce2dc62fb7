/*
 * Holds the state of a suspended holder.awaitRequest call. On resume it stores the result, sets
 * the sign bit of label, and calls awaitRequest again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SeekContinuation(
    val holder: RequestHolder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var request: PendingRequest? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return holder.awaitRequest(0L, null, this)
    }
}
