package unnamed

class SuspendFunctionInvoker(private val block: (Any?) -> Any?) {
    /**
     * Calls block with null and drops both its result and the receiver.
     */
    suspend fun g82.invoke() {
        block.invoke(null)
    }
}
