package unnamed

class NoOpSuspendAction(
    private val owner: ActionOwner,
) {
    /**
     * Returns at once without suspending.
     */
    suspend fun run() {
        // Nothing to do.
    }
}
