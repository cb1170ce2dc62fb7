/*
 * Cancels one stream by sending a reset, then removes its entry from the connection's map while
 * holding the connection's lock.
 */
package unnamed

import java.io.IOException

class StreamResetTask(
    name: String,
    val connection: z55,
    val streamId: Int,
    val responseHeaders: List<*>,
    enabled: Boolean
) : NamedMetric(name, true) {

    override fun computeValue(): Long {
        try {
            connection.y.rstStream(streamId, vk3.CANCEL)
            synchronized(connection) {
                connection.A.remove(streamId)
            }
        } catch (e: IOException) {
            // ignored
        }
        // If rstStream throws IOException, the map removal is skipped, and -1 is returned either
        // way.
        return -1L
    }
}
