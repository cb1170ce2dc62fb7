package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

object TimeoutUtils {

    /**
     * Schedules the timeout of [coroutine] and runs [block] in it. Returns the block's result,
     * or [COROUTINE_SUSPENDED] while the coroutine has not completed yet.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> runWithTimeoutScope(
        coroutine: TimeoutJob,
        block: suspend CoroutineScope.() -> T
    ): Any? {
        // The timeout is registered before block runs. Its handle is disposed when the coroutine
        // completes, so no timer outlives the call.
        val handle = DelayProvider.getDelay(coroutine.continuation.context)
            .invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context)
        coroutine.invokeOnCompletion(false, true, DisposeAction(handle, 0))

        // Exceptions thrown synchronously by block become a FailedResult, so they follow the same
        // completion path.
        var result: Any? = try {
            (block as Function2<Any?, Any?, Any?>).invoke(coroutine, coroutine)
        } catch (e: Throwable) {
            FailedResult(e, false)
        }
        if (result !== COROUTINE_SUSPENDED) {
            val state = coroutine.makeCompletingOnce(result)
            // Children are still running, so the caller is resumed later and this call reports
            // suspension.
            if (state === SharedUtils.COMPLETING_WAITING_CHILDREN) {
                result = COROUTINE_SUSPENDED
            } else if (state is FailedResult) {
                val cause = state.cause
                // only the timeout of this very coroutine is swallowed
                if (cause !is TimeoutCancelledException || cause.coroutine !== coroutine) {
                    throw cause
                }
                // Reached only on this coroutine's own timeout. A failure raised by block itself
                // still propagates.
                if (result is FailedResult) {
                    throw result.cause
                }
            } else {
                result = SharedUtils.unboxState(state)
            }
        }
        return result
    }

    /**
     * Runs [block] with a timeout and returns null when the timeout of this call expires.
     */
    suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend CoroutineScope.() -> T
    ): T? {
        // A zero or negative timeout returns null at once without running block.
        if (timeMillis <= 0L) return null

        var coroutine: TimeoutJob? = null
        try {
            return suspendCoroutineUninterceptedOrReturn { uCont ->
                val timeoutJob = TimeoutJob(timeMillis, uCont)
                coroutine = timeoutJob
                runWithTimeoutScope(timeoutJob, block)
            }
        } catch (e: TimeoutCancelledException) {
            // A timeout belonging to another call is rethrown. Only this call's own timeout yields
            // null.
            if (e.coroutine !== coroutine) {
                throw e
            }
            return null
        }
    }
}
