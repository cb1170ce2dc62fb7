/*
 * Drives resumption of ContinuationOwner.execute: each resume stores the incoming result, flags
 * label and calls execute again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of the suspending ContinuationOwner.execute; keeps the saved locals between resumptions.
class ContinuationForOwner(
    @JvmField val owner: ContinuationOwner,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    @JvmField
    var savedOwner: ContinuationOwner? = null
    @JvmField
    var savedItem: OwnerItem? = null
    @JvmField
    var savedValue: Any? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption for execute, while the lower bits still hold the state.
        label = label or Int.MIN_VALUE
        return owner.execute(this)
    }
}
