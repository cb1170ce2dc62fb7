/*
 * Suspending wrapper that only calls onRetry on the host adapter.
 */
package unnamed

class InvokeCallbackCoroutine(val host: MediaGridAdapter) {
    suspend fun invokeSuspend() {
        host.onRetry()
    }
}
