/*
 * Finishes a scoped coroutine by resuming the wrapped continuation with convertToResult(state),
 * either dispatched or inline, and reports that continuation as its caller frame while giving no
 * stack trace element of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// Scoped coroutine that hands its completion state back to the wrapped continuation.
open class ContinuationCoroutine(
    @JvmField val continuation: Continuation<Any?>,
    context: CoroutineContext
) : AbstractCoroutine<Any?>(context, true), CoroutineStackFrame {

    final override val isScopedCoroutine: Boolean get() = true

    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? = null

    override fun resumeCancellableWith(state: Any?) {
        // intercepted() routes the resume through the continuation's dispatcher.
        dispatch(continuation.intercepted(), convertToResult(state), null)
    }

    override fun resumeDirectly(state: Any?) {
        // Resumes in place with no dispatch.
        continuation.resumeWith(convertToResult(state))
    }
}
