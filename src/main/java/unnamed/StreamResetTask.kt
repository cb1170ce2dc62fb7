package unnamed

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

class StreamResetTask(
    name: String,
    val connection: Http2Connection,
    val streamId: Int,
    val responseHeaders: List<*>,
    enabled: Boolean
) : NamedMetric(name, true) {

    /**
     * Sends a cancel reset, then removes the stream under the connection's lock. IO failures are
     * ignored, and -1 is always returned.
     */
    override fun computeValue(): Long {
        try {
            connection.writer.rstStream(streamId, ErrorCode.CANCEL)
            synchronized(connection) {
                connection.A.remove(streamId)
            }
        } catch (e: IOException) {
            // ignored
        }
        return -1L
    }
}
