@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for emit. Each resume re-enters emit with this object as its saved state.
 */
class EmitContinuation9(
    val flow: FlowTransform<Any?, Any?>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /** Result passed to the latest resumption. */
    var result: Any? = null

    /** Used to track the coroutine's state across suspensions. */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Stored here so emit can read the value it was resumed with.
        this.result = result
        // Flag the continuation as resumed so emit continues from its saved state
        label = label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
