package unnamed

import java.io.IOException
import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection

class ConnectionMetric(
    name: String,
    val connection: Http2Connection,
    val streamId: Int,
    val payload: Any?,
    val kind: Int
) : Task(name, true) {
    /**
     * Returns -1L for every kind.
     */
    override fun runOnce(): Long {
        when (kind) {
            // forget the stream
            0 -> {
                synchronized(connection) {
                    connection.A.remove(streamId)
                }
            }
            // write the reset; an I/O error fails the connection
            1 -> {
                try {
                    // payload must be an ErrorCode for kind 1, or the cast throws.
                    connection.writer.rstStream(streamId, payload as ErrorCode)
                } catch (e: IOException) {
                    connection.b(e)
                }
            }
            // cancel the stream and forget it
            else -> {
                // Removal comes after the write, so if writing CANCEL throws, the stream stays in
                // A.
                try {
                    connection.writer.rstStream(streamId, ErrorCode.CANCEL)
                    synchronized(connection) {
                        connection.A.remove(streamId)
                    }
                } catch (e: IOException) {
                    // ignored
                }
            }
        }
        return -1L
    }
}
