/*
 * Sink that drains bytes from a segmented buffer into a java.io.OutputStream, checking the timeout
 * before each segment write.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout,
) : ByteSink {
    override fun write(source: Buffer2, byteCount: Long) {
        ByteRanges.checkOffsetAndCount(source.size, 0L, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // At most one segment is written per pass: with 10 bytes left and a segment holding 8,
            // 8 are written now and 2 on the next pass.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            remaining -= toCopy
            // Size is reduced together with pos, so the buffer stays consistent if the next write
            // throws.
            source.size -= toCopy.toLong()

            // A fully written segment is unlinked and returned to the pool
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun close(): Unit = out.close()

    override fun flush() = out.flush()

    override fun toString() = "sink($out)"

    override fun timeout(): Timeout = timeout
}
