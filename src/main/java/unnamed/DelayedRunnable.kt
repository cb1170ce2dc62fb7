/*
 * Runnable that calls retry on its RetryQueue; every kind does the same.
 */
package unnamed

class DelayedRunnable(private val owner: RetryQueue, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.retry()
            else -> owner.retry()
        }
    }
}
