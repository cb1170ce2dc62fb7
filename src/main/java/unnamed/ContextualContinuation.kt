/*
 * Wraps a continuation so it resumes the delegate unchanged while reporting a different coroutine
 * context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContextualContinuation(val delegate: Continuation<Any?>, override val context: CoroutineContext) : Continuation<Any?>, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame?
        get() {
            // Stack walks pass through to the delegate when it is a frame; this wrapper adds no
            // trace element of its own.
            return delegate as? CoroutineStackFrame
        }

    override fun resumeWith(result: Result<Any?>) {
        delegate.resumeWith(result)
    }

    override fun getStackTraceElement(): StackTraceElement? {
        return null
    }
}
