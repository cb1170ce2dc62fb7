/*
 * Suspends in the owner's sequentialRunner.runAll call with a null argument and returns when that
 * call returns.
 */
package unnamed

class SuspendingWaitJob(private val owner: WaitOwner) {
  suspend fun run() {
    owner.sequentialRunner.runAll(null)
  }
}
