/*
 * Keeps the suspended state of zgd.S: a saved ref, a t64 value, the resumed result and a label.
 * invokeSuspend stores the result and re-enters zgd.S with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class SourceCollectContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var savedRef: Ref.ObjectRef<Any?>? = null
    var savedValue: t64? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit marks a resumption
        label = label or Int.MIN_VALUE
        return zgd.S(null, this)
    }
}
