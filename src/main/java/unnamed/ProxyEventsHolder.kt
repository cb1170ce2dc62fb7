/*
 * Serializes a map of proxy events. On deserialization, readResolve replaces the holder with an
 * EventStore built from that map.
 */
package unnamed

import java.io.ObjectStreamException
import java.io.Serializable

class ProxyEventsHolder(
    @JvmField val proxyEvents: HashMap<Any?, Any?>
) : Serializable {

    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
        return EventStore(proxyEvents)
    }

    companion object {
        /**
         * Must match on both ends for a stream to deserialize.
         */
        private const val serialVersionUID = 20160629001L
    }
}
