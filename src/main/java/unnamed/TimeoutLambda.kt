/*
 * Waits timeout ms in total, as timeout minus 1 and then 1, then fails the owner's pending
 * continuation, if one is set, with RequestTimeoutException.
 */
package unnamed

class TimeoutLambda(
    val timeout: Long,
    val owner: RequestHolder
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay((timeout - 1L));
        kotlinx.coroutines.delay(1L);
        val continuation = owner.pendingContinuation;
        if (continuation == null) return;
        continuation.resumeWith(kotlin.Result.failure(RequestTimeoutException(timeout)));
    }
}
