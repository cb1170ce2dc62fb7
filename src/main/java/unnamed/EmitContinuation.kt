/*
 * Continuation that resumes emit: it stores the resume result, sets the sign bit of label while
 * keeping the lower state bits, then re-enters emit with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation(
    val flow: FlowTransform,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
