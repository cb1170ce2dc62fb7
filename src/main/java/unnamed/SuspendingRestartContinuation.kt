/*
 * Continuation for a suspended call to lockRoot.suspendingRestart. invokeSuspend stores the resume
 * value, sets label's sign bit and calls the owner again with this object, which holds state, lock
 * and result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendingRestartContinuation(
    private val lockRoot: SuspendingRestartOwner,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: Any? = null
    var lock: LockBase? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj.value
        label = label or Int.MIN_VALUE
        return lockRoot.suspendingRestart(this)
    }
}
