package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Returns a scope for the given coroutine context, adding a new job when the
 * context has none.
 */
fun createScope(context: CoroutineContext): ContextBackedScope {
    // A context without a job gets a new job with no parent, so the scope can be cancelled. An
    // existing job is kept.
    return ContextBackedScope(if (context[JobKey] == null) context + ScopeJob(null) else context)
}

/**
 * Cancels the job of this scope.
 */
fun ScopeOwner.cancelScope(cause: CancellationException?) {
    ((coroutineContext[JobKey] as CoroutineJob?)
        ?: error("Scope cannot be cancelled because it does not have a job: $this"))
        .cancel(cause)
}

/**
 * Runs the block in a child scope of the caller's context.
 */
suspend fun <T> runScoped(block: suspend ScopeOwner.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = ScopedCoroutine(continuation, continuation.context)
        // The block starts in the caller's thread without dispatch. Its value comes back directly
        // when it does not suspend.
        startUndispatchedOrReturn(coroutine, coroutine, block)
    }

/**
 * Throws CancellationException when the context's job is no longer active.
 */
fun ScopeOwner.ensureActive() {
    coroutineContext.ensureActive()
}

/**
 * Returns whether the job of this scope is active, or true when the scope has no job.
 */
val ScopeOwner.isActive: Boolean
    get() = (coroutineContext[JobKey] as CoroutineJob?)?.isActive ?: true
