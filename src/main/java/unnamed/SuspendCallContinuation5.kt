/*
 * On resume, saves the Result's value, sets the high bit of label and calls clearPending again on
 * the owner with itself; the file-level suppression lets it read Result.value directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation5(
    val owner: PendingRequestController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedOwner: PendingRequestController? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = (label or Int.MIN_VALUE)
        return owner.clearPending(this)
    }
}
