/*
 * Reading side of a framed stream: receiveBuffer holds incoming bytes, and read moves them into
 * the caller's sink under the connection's lock. When the buffer is empty and the stream is not
 * exhausted, read waits on the connection and tries again. Once half the initial window has been
 * consumed it sends a window update through the session. close drops buffered bytes, wakes threads
 * waiting on the connection and hands the dropped count back to the session.
 */
package unnamed

import java.io.IOException

class PipeSource(
    val connection: FramedStream,
    val byteLimit: Long,
    var exhausted: Boolean
) : BufferedSourceReader {

    val buffer = Buffer2()
    val receiveBuffer = Buffer2()
    var closed = false

    override fun timeout(): Timeout2 {
        return connection.readTimeout
    }

    /**
     * Returns the count copied, or -1 at end of stream; buffered data is returned even after a
     * reset, and the stored error is thrown only once the buffer is empty.
     */
    override fun read(sink: Buffer2, byteCount: Long): Long {
        if (byteCount < 0L) {
            throw IllegalArgumentException("byteCount < 0: $byteCount".toString())
        }

        while (true) {
            var cause: IOException? = null
            var readBytes = -1L
            var tryAgain = false

            synchronized(connection) {
                connection.readTimeout.enter()
                try {
                    // Synchronize errorCode reading
                    val errorCode: ErrorCode2? = synchronized(connection) {
                        connection.errorCode
                    }
                    // An error counts only while the source is not exhausted; a finished stream
                    // reports -1 instead.
                    if (errorCode != null && !exhausted) {
                        cause = connection.errorException
                        if (cause == null) {
                            // Synchronize errorCode reading again
                            val code: ErrorCode2? = synchronized(connection) {
                                connection.errorCode
                            }
                            // Falls back to a StreamResetError built from the code when no
                            // exception was stored.
                            cause = StreamResetError(code!!)
                        }
                    }
                    if (closed) throw IOException("stream closed")

                    val bufferSize = receiveBuffer.size
                    if (bufferSize > 0L) {
                        // Copies at most byteCount; with byteCount 8192 and 3000 bytes buffered,
                        // 3000 are read.
                        readBytes = receiveBuffer.read(sink, minOf(byteCount, bufferSize))
                        connection.bytesRead = connection.bytesRead + readBytes
                        val deltaWindowUpdate = connection.bytesRead - connection.bytesAcknowledged

                        // With an initial window of 65535, half is 32767 by integer division; once
                        // unacknowledged bytes reach that, an update is sent and the acknowledged
                        // count catches up. No update is sent while an error is pending.
                        if (cause == null && deltaWindowUpdate >= (connection.session.settings.initialWindowSize() / 2)) {
                            connection.session.sendWindowUpdate(connection.id, deltaWindowUpdate)
                            connection.bytesAcknowledged = connection.bytesRead
                        }
                    } else {
                        if (!exhausted && cause == null) {
                            // Waits inside the lock, between the timeout's enter and exit;
                            // tryAgain makes the loop check the buffer again after waking.
                            connection.awaitData()
                            tryAgain = true
                        }
                        readBytes = -1L
                    }
                } finally {
                    connection.readTimeout.exit()
                }
            }

            if (tryAgain) continue
            if (readBytes != -1L) {
                val receivedBytes = readBytes
                return receivedBytes
            }
            if (cause != null) throw cause!!
            return -1
        }
    }

    /**
     * After closed is set, later reads throw; notifyAll wakes readers waiting on the connection's
     * monitor.
     */
    override fun close() {
        val i: Long
        synchronized(connection) {
            closed = true
            val bufferSize = receiveBuffer.size
            receiveBuffer.clear()
            (connection as java.lang.Object).notifyAll()
            i = bufferSize
        }
        // The session is credited with the discarded bytes outside the lock, and only when some
        // were dropped.
        if (i > 0L) {
            connection.session.consumeBytes(i)
        }
        connection.onSourceClosed()
    }
}
