/*
 * A named task whose a() acts on stream streamId of connection, according to kind. With 0 it
 * removes the stream from connection.A. With 1 it writes payload as the reset. With any other
 * value it writes CANCEL and then removes the stream.
 */
package unnamed

import java.io.IOException

class ConnectionMetric(
    name: String,
    val connection: z55,
    val streamId: Int,
    val payload: Any?,
    val kind: Int
) : ila(name, true) {
    override fun a(): Long {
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
                    // payload must be a vk3 here. Any other type throws ClassCastException, which
                    // is not caught.
                    connection.y.d(streamId, payload as vk3)
                } catch (e: IOException) {
                    connection.b(e)
                }
            }
            // cancel the stream and forget it
            else -> {
                try {
                    connection.y.d(streamId, vk3.CANCEL)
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
