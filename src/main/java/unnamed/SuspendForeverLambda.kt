/*
 * Feeds every event from GlobalEvents.instance.events to BillingConnector.instance until the
 * coroutine is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendForeverLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ce = GlobalEvents.instance.events
        // collecting never completes
        ce.collect(BillingConnector.instance)
    }
}
