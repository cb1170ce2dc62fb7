package unnamed

class SuspendInvoker(private val owner: DragState3) {
    /**
     * Runs owner.perform(); the g82 receiver itself is never used.
     */
    suspend fun g82.invoke(): Unit {
        this@SuspendInvoker.owner.perform()
    }
}
