package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendInvoker(private val owner: DragState3) {
    /**
     * Runs owner.perform(); the CoroutineScope receiver itself is never used.
     */
    suspend fun CoroutineScope.invoke(): Unit {
        this@SuspendInvoker.owner.perform()
    }
}
