package unnamed

/**
 * Shared no-op callback; invoking it does nothing and returns Unit.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
        // No action needed
    }
}
