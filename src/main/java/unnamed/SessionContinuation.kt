@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of a suspending gesture helper: stores the resumption result and re-enters
 * the helper with the resumed flag set on [label].
 */
class SessionContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var session: SessionData? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks a resumed call, so the helper reads the stored result instead
        // of starting anew.
        label = label or Integer.MIN_VALUE
        return androidx.compose.foundation.gestures.a.a(null, this)
    }
}
