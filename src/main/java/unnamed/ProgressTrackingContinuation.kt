/*
 * Continuation frame for DraggableUtils.consumeDrag whose fields hold that call's state across
 * suspension: two session values, a start-time reference and two callbacks.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ProgressTrackingContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var primary : SessionData? = null
    var secondary: SessionData? = null
    var startTime : Ref.LongRef? = null
    var onStart : ((Any?) -> Any)? = null
    var onEnd : ((Any?) -> Any)? = null
    var result : Result<Any?> = Result.success(null)
    var label : Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // The call is re-entered with null and zero arguments and this frame, so state reaches it
        // only through these fields, result and label.
        val res = DraggableUtils.consumeDrag(null, null, 0L, null, this);
        return res
    }
}
