package unnamed

object ResultUnboxLambda : Function1<Result<Any?>, Unit> {
    /**
     * Discards both success and failure; failures are never rethrown.
     */
    override fun invoke(p1: Result<Any?>) {
        // The result is ignored.
    }
}
