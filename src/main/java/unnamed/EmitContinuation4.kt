/*
 * Holds the suspended state of EmitHandler.emit between resumptions: the last result, the
 * state-machine label and two saved locals. On resume it stores the result, sets the label's sign
 * bit and re-enters emit with a null value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resume state for EmitHandler.emit.
class EmitContinuation4(
    val collector: EmitHandler,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * Stays success(null) until the first resume overwrites it.
     */
    var result: Result<Any?> = Result.success(null);
    var label = 0;

    var savedCollector: EmitHandler? = null;
    var savedValue: Any? = null;

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result;
        // The sign bit marks this continuation as being resumed.
        this.label = (this.label or Int.MIN_VALUE);
        return collector.emit(null, this);
    }
}
