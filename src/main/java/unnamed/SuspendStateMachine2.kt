/*
 * Continuation that resumes ShotConfigHolder.runStep, passing itself back as the continuation
 * after each suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendStateMachine2(
    @JvmField val source: ShotConfigHolder,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var label: String? = null

    @JvmField
    var extraState: ShotConfigHolder? = null

    @JvmField
    var resultValue: Any? = null

    @JvmField
    var stateMask: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.resultValue = result
        // Sets the top bit of stateMask before re-entering runStep; in the Kotlin continuation
        // convention, this bit marks a resume rather than a fresh call.
        this.stateMask = this.stateMask or Int.MIN_VALUE
        return this.source.runStep(null, null, this)
    }
}
