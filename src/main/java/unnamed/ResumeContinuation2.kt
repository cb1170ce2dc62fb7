@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation2(
    val outer: OnceEmitCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    // Holds the raw resumption value; its backing field starts out as null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption, so emitOnce continues where it stopped
        // instead of starting over.
        this.label = this.label or Int.MIN_VALUE
        return outer.emitOnce(0, this)
    }
}
