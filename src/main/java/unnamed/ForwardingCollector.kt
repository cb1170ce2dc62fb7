/*
 * Forwards each emitted flow value into the channel of a ChannelSendingScope, replacing null with
 * AppLog.NULL_SENTINEL.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    val source: SendingScope,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Both kinds send the same way.
        when (kind) {
            0 -> (source as ChannelSendingScope).channel.send(value ?: AppLog.NULL_SENTINEL)
            else -> (source as ChannelSendingScope).channel.send(value ?: AppLog.NULL_SENTINEL)
        }
    }
}
