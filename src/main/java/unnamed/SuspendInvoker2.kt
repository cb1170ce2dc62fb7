/*
 * Continuation that lets UserSessionManager.loadUserConfig suspend and resume. On resumption it
 * stores the result, flags its label and calls loadUserConfig again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendInvoker2(
    @JvmField val owner: UserSessionManager,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * Holds the latest resumption result so that loadUserConfig can read it back.
     */
    var result: Result<Any?> = Result.success(null)
    @JvmField var labelBits: Int = 0
    @JvmField var cache: UserSessionManager? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering loadUserConfig.
        labelBits = labelBits or Int.MIN_VALUE
        return owner.loadUserConfig(this)
    }
}
