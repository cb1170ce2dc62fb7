/*
 * Continuation object passed to ActiveFileRegistry.refresh. Its fields keep a state, an owner, an
 * entry, the last result and label between suspensions. On resume, invokeSuspend saves the result
 * and calls refresh again with outer, null and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation4(val outer: ActiveFileRegistry, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var state: Any? = null
    var owner: ActiveFileRegistry? = null
    var entry: RegistryEntry? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the suspend call
        label = label or Int.MIN_VALUE
        return ActiveFileRegistry.refresh(outer, null, this)
    }
}
