/*
 * Holds the suspended state of SuspendStateOwner.suspendingCall: the last result, the
 * state-machine label and one saved owner reference. On resume it stores the result, sets the
 * label's sign bit and calls suspendingCall again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resume state for SuspendStateOwner.suspendingCall.
class SuspendingCallContinuation(
    val owner: SuspendStateOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null);
    var label = 0;
    var savedOwner: SuspendStateOwner? = null;

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result;
        // The sign bit marks this continuation as being resumed.
        this.label = (this.label or Int.MIN_VALUE);
        return owner.suspendingCall(this);
    }
}
