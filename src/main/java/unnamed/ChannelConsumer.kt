/*
 * Suspending worker that takes values from a shared channel and hands each one to a shared block,
 * stopping once the shared atomic counter reaches zero.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

class ChannelConsumer(
    private val count: ActionModeCallbackBase) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Requires at least one pending value; entering with a count of zero throws
        // IllegalStateException.
        check((count.counter as AtomicInteger).get() > 0)
        // Handles received values until the shared counter drops to zero
        while (true) {
            // Cancellation is checked before each receive.
            ScopeUtils.ensureActive(count.scope as CoroutineScope)
            val block = count.block as suspend (Any?) -> Any?
            val channel: ReceiveSource = count.channel as ChannelImpl
            block(channel.receive())
            if ((count.counter as AtomicInteger).decrementAndGet() == 0) {
                break
            }
        }
    }

}
