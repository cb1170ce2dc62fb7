/*
 * Keeps the suspended state of ComposeWidgets2.firstMatching between resumptions. invokeSuspend
 * stores the result, marks the label and re-enters firstMatching with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class BlockContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var resultRef: Ref.ObjectRef<Any?>? = null
    var scope: TakeWhileCollector2? = null
    var block: Function2<Any?, Any?, Any?>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // This sets the sign bit of label and keeps the state number in the lower bits.
        this.label = this.label or Integer.MIN_VALUE
        return ComposeWidgets2.firstMatching(null, null, this)
    }
}
