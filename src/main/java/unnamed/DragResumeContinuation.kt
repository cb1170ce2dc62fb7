/*
 * Continuation for DragController's suspending drag: each resume stores the result, sets label's
 * sign bit with Int.MIN_VALUE, and reenters owner.continueDrag with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DragResumeContinuation(
    val owner: DragController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var region: DragController? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.continueDrag(this)
    }
}
