package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@Suppress("UNCHECKED_CAST")
abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : QueuedTask(0L, TaskContexts.NON_BLOCKING) {
    /**
     * Called when this task was cancelled while it was being dispatched.
     */
    abstract fun handleCancellation(takenState: Any?, cause: CancellationException)

    /**
     * Called to take the state from a cancellable continuation.
     */
    abstract fun takeState(): Any?

    /**
     * The continuation this task resumes.
     */
    public abstract val delegate: Continuation<T>

    // Returns the exception the state completed with, if any.
    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * Called from [run].
     */
    open fun getSuccessfulResult(state: Any?): Any?  = state

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            // Installs the coroutine's thread-context elements for this run; the finally below
            // puts the previous values back.
            val oldValue = ThreadContexts.updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) {
                CoroutineContexts.updateUndispatchedCompletion(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val jobContext = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && isPendingOrRunning(resumeMode)) jobContext[Job] else null
                // A cancelled job wins only when the state carries no exception, and the taken
                // state still goes to handleCancellation.
                if (job != null && !job.isActive) {
                    val cause = (job as JobSupport).getCancellationException()
                    handleCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resume(getSuccessfulResult(state) as T)
                    }
                }
            } finally {
                // When an undispatched completion exists, it decides whether the old thread
                // context may be restored now.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContexts.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Failures of the dispatching machinery itself are reported through handleFatalException.
            fatalException = e
        } finally {
            // A failure here is reported together with any error from the body.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Merges the given exceptions and reports them to the exception handler of the delegate's context.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // Nothing is reported when both are null; when both are set, the second is attached to the
        // first as suppressed.
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }

        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        // The error goes to the delegate context's handler instead of being thrown out of run.
        ExceptionHandling.handleCoroutineException(delegate.context, reason)
    }
}
