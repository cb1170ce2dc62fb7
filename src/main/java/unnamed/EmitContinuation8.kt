/*
 * Keeps the suspended state of ForwardingCollector.emit. invokeSuspend stores the result, sets the
 * sign bit of label and re-enters emit through owner with this continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation8(
    private val owner: ForwardingCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return this.owner.emit(null, this)
    }
}
