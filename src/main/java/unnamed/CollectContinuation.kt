/*
 * Stores the resumed value, sets the high bit of label, then calls ClipFlow.collect again with a
 * null first argument and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
    val flow: ClipFlow,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var owner: CollectOwner? = null
    var value: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        value = result
        label = (label or Int.MIN_VALUE)
        return flow.collect(null, this)
    }
}
