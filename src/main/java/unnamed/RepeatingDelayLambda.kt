package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

class RepeatingDelayLambda(
    val delayMs: Long,
    val intervalMs: Long
) : suspend (ProducerScope<Unit>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Unit>) {
        // Only the first tick waits delayMs. Every later tick waits intervalMs.
        delay(delayMs)
        // sends a tick, then waits intervalMs, forever
        while (true) {
            scope.send(Unit)
            delay(intervalMs)
        }
    }
}
