/*
 * Continuation that records the value it resumes with, sets a flag bit, and re-enters owner.c with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendResultBridge(
    val owner: CombinedLiveData,
    cont: Continuation<Any?>?
) : ContinuationImpl(cont) {

    var result: Any? = null

    var stateBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit and keeps the other bits.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return this.owner.c(this)
    }
}
