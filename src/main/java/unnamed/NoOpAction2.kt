package unnamed

/**
 * A shared, stateless callback that does nothing, so one instance serves every caller.
 */
object NoOpAction2 : () -> Unit {
    override fun invoke() {
        //no operation
    }
}
