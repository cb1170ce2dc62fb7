/*
 * Buffers outgoing bytes for one HTTP/2 stream and sends them as data frames bounded by the
 * stream's write window. write sends frames while at least 16384 bytes are buffered. flush drains
 * the whole buffer. close sends what remains with the end flag, or an empty final frame. Window
 * accounting and the closed flag are changed under the stream's lock, while the network write
 * happens outside it, under the write timeout.
 */
package unnamed

class StreamSink(
    val stream: Http2Stream,
    val finishRequested: Boolean
) : Sink {
    val buffer = Buffer2()
    var closed = false

    override fun timeout(): Timeout = stream.writeTimeout

    override fun write(source: Buffer2, byteCount: Long) {
        val buffer = this.buffer
        buffer.write(source, byteCount)
        while (buffer.size >= 16384L) {
            writeFrame(false)
        }
    }

    fun writeFrame(finished: Boolean) {
        var bytesToWrite: Long
        var outFinished: Boolean
        val stream = this.stream
        synchronized(stream) {
            stream.writeTimeout.enter()
            try {
                // The loop waits while the bytes written have reached the limit, unless finishing
                // was requested, the sink is closed or the stream has an error code. Leaving the
                // timeout in finally makes a timed-out wait throw.
                while (stream.writeWindow >= stream.writeLimit && !finishRequested && !closed && stream.errorCode == null) {
                    stream.waitForWindow()
                }
            } finally {
                stream.writeTimeout.exitAndThrowIfTimedOut()
            }
            stream.checkOutNotClosed()
            // With writeLimit 65535, writeWindow 60000 and 10000 bytes buffered, 5535 bytes are
            // sent and writeWindow becomes 65535.
            val toWrite = minOf(stream.writeLimit - stream.writeWindow, buffer.size)
            stream.writeWindow += toWrite
            bytesToWrite = toWrite
            // The end-of-stream flag is set only when finishing and this frame takes the entire
            // buffer.
            outFinished = finished && toWrite == buffer.size
        }
        stream.writeTimeout.enter()
        try {
            stream.connection.writeData(stream.id, outFinished, buffer, bytesToWrite)
        } finally {
            stream.writeTimeout.exitAndThrowIfTimedOut()
        }
    }

    override fun flush() {
        val stream = this.stream
        synchronized(stream) {
            stream.checkOutNotClosed()
        }
        while (buffer.size > 0L) {
            writeFrame(false)
            stream.connection.flush()
        }
    }

    override fun close() {
        var errorFinished: Boolean
        val stream = this.stream
        synchronized(stream) {
            if (closed) return
            errorFinished = stream.errorCode == null
        }
        if (!this.stream.sink.finishRequested) {
            if (buffer.size > 0L) {
                while (buffer.size > 0L) {
                    writeFrame(true)
                }
            } else if (errorFinished) {
                this.stream.connection.writeData(this.stream.id, true, null, 0L)
            }
        }
        synchronized(this.stream) {
            closed = true
        }
        stream.connection.flush()
        this.stream.cancelStreamIfNecessary()
    }
}
