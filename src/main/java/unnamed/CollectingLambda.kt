/*
 * Casts the scope to a RequestHolder, then keeps awaiting LoadPhase.Initial results and passes the
 * collector true for each result that LoadEvents.isHandled reports unhandled.
 */
package unnamed

internal class CollectingLambda(private val collector: (Boolean) -> Unit
) {
    suspend fun collect(value: EventScope) {
        val repositoryHolder = value as RequestHolder
        var result = repositoryHolder.await(LoadPhase.Initial)
        // Reports every event until the scope is cancelled
        while (true) {
            collector.invoke(!LoadEvents.isHandled(result as LoadEvent))
            result = repositoryHolder.await(LoadPhase.Initial)
        }
    }
}
