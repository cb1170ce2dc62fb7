/*
 * Reads body bytes through the parent source and calls onClosed at most once from this class:
 * either on the first end of stream or on a close that happens before it.
 */
package unnamed

class ClosingForwardingSource(codec: HttpBodyCodec) : AbstractBodySource(codec) {
    var eofReached = false

    override fun read(sink: Buffer2, byteCount: Long): Long {
        if (byteCount < 0L) {
            throw IllegalArgumentException("byteCount < 0: $byteCount")
        }
        if (closed) {
            throw IllegalStateException("closed")
        }
        // Once the end is reached, later reads return -1 without calling the parent again.
        if (eofReached) {
            return -1L
        }

        val bytesRead = super.read(sink, byteCount)
        if (bytesRead == -1L) {
            eofReached = true
            onClosed()
            return -1L
        }

        return bytesRead
    }

    override fun close() {
        if (closed) return

        // After end of stream the read path has already run onClosed, so close only sets the flag.
        if (!eofReached) {
            onClosed()
        }
        closed = true
    }
}
