/*
 * The file-level suppressions let this class extend the library-internal ContinuationImpl.
 * invokeSuspend saves the incoming Result and sets the top bit of label while keeping its lower
 * bits. It then calls owner.submitDenoiseRequest(null, this) again, so the suspended work carries
 * on through that method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of AsyncOwner.submitDenoiseRequest
internal class RetryContinuation(
    private val owner: AsyncOwner,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.submitDenoiseRequest(null, this)
    }
}
