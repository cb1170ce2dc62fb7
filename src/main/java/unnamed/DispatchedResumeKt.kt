/*
 * Resumes a continuation with the result stored in a DispatchedTask. When asked, it installs the
 * continuation's thread-context elements around the resume and restores them afterwards.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Modes 1 and 2 count as cancellable; every other value does not.
 */
@PublishedApi
internal fun isCancellableMode(mode: Int): Boolean = mode == 1 || mode == 2

@PublishedApi
internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    var undispatchedCompletion: ScopedContextState? = null
    val context = takeState()
    val exception = getExceptionalResult(context)
    // A stored exception takes precedence; otherwise the success value is read from the same taken
    // state.
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(context))
    if (useMode) {
        val dispatchedDelegate = delegate as DispatchedContinuation<T>
        val continuation = dispatchedDelegate.delegate
        val context = continuation.context

        // Save the caller's original thread-local state.
        val originalThreadLocals = ThreadContextUtils.updateThreadContext(context, dispatchedDelegate.countOrElement)
        if (originalThreadLocals !== ThreadContextUtils.NO_THREAD_ELEMENTS)
            undispatchedCompletion = updateUndispatchedCompletion(continuation, context, originalThreadLocals)
        try {
            dispatchedDelegate.delegate.resumeWith(result)
        } finally {
            // Restores when no undispatched completion was recorded, or when that completion still
            // needs restoring. Because this runs in finally, it also happens if resumeWith throws.
            if (undispatchedCompletion == null || undispatchedCompletion.needsRestore()) {
                ThreadContextUtils.restoreThreadContext(context, originalThreadLocals)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}
