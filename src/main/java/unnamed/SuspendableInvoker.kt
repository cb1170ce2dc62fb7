/*
 * Suspending call that returns once worker.awaitReady() completes.
 */
package unnamed

class SuspendableInvoker(val worker: ReadyFlagOwner) {
    suspend operator fun invoke() {
        worker.awaitReady()
    }
}
