/*
 * A continuation frame that keeps the task, the observer and the resume state for a suspended
 * awaitFinal call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation3(t: Continuation<Any?>?) : ContinuationImpl(t) {
    var task: PendingTask? = null
    var observer: TaskObserver? = null

    var result: Any? = null
    var labelBits: Int = 0


    /**
     * Saves the resumed value, sets the sign bit of labelBits and re-enters awaitFinal with null
     * arguments. Only this frame is passed, and it carries the state between calls.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.labelBits = labelBits or Int.MIN_VALUE
        return PendingTaskKt.awaitFinal(null, null, this)
    }
}
