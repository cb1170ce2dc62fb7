package unnamed

class SuspendForeverLambda : suspend (g82) -> Unit {
    /**
     * Ends only when the surrounding coroutine is cancelled.
     */
    override suspend fun invoke(scope: g82) {
        val ce = GlobalEvents.instance.events
        // collecting never completes
        uq9.k(ce, BillingConnector.instance)
    }
}
