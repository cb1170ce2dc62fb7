/*
 * Keeps a suspended call's captured values across suspension: invokeSuspend stores the resumed
 * result, marks the label and passes this continuation back to b.d.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import androidx.compose.foundation.gestures.b
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state of a suspending gesture call; resuming re-enters that call.
 */
class ScrollContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var state: ScrollTarget? = null
    var block: Function2<*, *, *>? = null
    var capturedContext: CoroutineContext? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the stored step in the lower bits, so label 2 becomes
        // Int.MIN_VALUE or 2.
        label = label or Int.MIN_VALUE
        return b.d(null, null, this)
    }
}
