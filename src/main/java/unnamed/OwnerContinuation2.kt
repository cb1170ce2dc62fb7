/*
 * Holds the suspension state for owner.pollDenoiseStatus. On resume it stores the result value,
 * sets the sign bit of label, and calls pollDenoiseStatus again with placeholder arguments and
 * itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerContinuation2(val owner: AsyncOwner, completion: Continuation<Any>?):
    ContinuationImpl(completion as Continuation<Any?>?){
    var `L$0`: AsyncOwner? = null
    var `L$1`: String? = null
    var `I$0`: Int = 0
    var `I$1`: Int = 0
    var `J$0`: Long = 0
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return this.owner.pollDenoiseStatus(null, 0, 0L, this)
    }
}
