/*
 * Holds the resumed result, sets labelFlags' top bit, and calls owner.uploadFile again with itself
 * so that call continues.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendInvokeContinuation2(
    val owner: AsyncOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?>? = null
    var labelFlags = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.labelFlags = this.labelFlags or Int.MIN_VALUE
        val result = owner.uploadFile(null, this)
        return result
    }
}
