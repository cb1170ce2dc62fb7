/*
 * Resumes a suspended FlowTransform.emit call. invokeSuspend stores the result it receives, sets
 * the sign bit of stateBits to mark that this is a resume, and calls emit again with a null value
 * and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation3(val owner: FlowTransform, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var result: Any? = null
    var stateBits = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        stateBits = stateBits or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
