/*
 * Continuation for LifecycleAwaiter.awaitStarted: the client and ref fields hold a Lifecycle and a
 * shared reference across suspension, and invokeSuspend stores the result, sets the sign bit of
 * label to mark a resume, and re-enters awaitStarted with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import androidx.lifecycle.Lifecycle

class SuspendCallContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var client: Lifecycle? = null

    var ref: Ref.ObjectRef<*>? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result.value

        this.label = this.label or Int.MIN_VALUE

        return LifecycleAwaiter.awaitStarted(null, this)

    }

}
