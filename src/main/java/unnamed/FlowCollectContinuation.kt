/*
 * Holds the state of a suspended collect on flow. When resumed, it stores the result, sets the top
 * bit of label and calls flow.collect again with itself as continuation, which keeps the saved
 * collector and flow for that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowKt2(
        val flow: FlowSource,
        completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedCollector: FlowCollector2? = null
    var savedFlow: FlowSource? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return this.flow.collect(null, this)
    }
}
