package unnamed

/**
 * Suspends the current coroutine until [LazyState.await] returns.
 */
class SuspendWaitLambda(private val worker: LazyState) {
    suspend operator fun invoke() {
        // Exceptions and cancellation from await reach the caller unchanged.
        worker.await()
    }
}
