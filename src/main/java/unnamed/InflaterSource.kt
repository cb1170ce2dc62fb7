/*
 * Decompresses bytes from a buffered source into a segmented sink with a java.util.zip.Inflater.
 * Each read hands the source buffer's head segment to the inflater, inflates into the sink's
 * writable tail segment, then skips from the source only the bytes the inflater consumed.
 * bufferBytesHeldByInflater carries the count of handed-over bytes between refill and release.
 * close ends the inflater once and then closes the source.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(
    source: BufferedSourceImpl,
    private val inflater: Inflater,
) : BufferedSourceReader {
    private val source: BufferedSource = source

    /**
     * Bytes of the source's head segment currently given to the inflater; zero means nothing is
     * waiting to be released.
     */
    private var bufferBytesHeldByInflater: Int = 0
    private var closed = false

    /**
     * 将 source 缓冲区的首个分段交给 [Inflater], 并记录 inflater 持有的字节数.
     */
    private fun refill() {
        if (source.exhausted()) return
        val head = source.buffer().head!!
        bufferBytesHeldByInflater = head.limit - head.pos
        inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater)
    }

    /**
     * 从 source 中跳过 inflater 已经消耗的字节.
     */
    private fun releaseInflatedBytes() {
        if (bufferBytesHeldByInflater == 0) return

        // Example: if 100 bytes were handed over and the inflater reports 30 remaining, 70 are
        // skipped from the source and 30 stay recorded as held.
        val toRelease = bufferBytesHeldByInflater - inflater.remaining
        bufferBytesHeldByInflater = bufferBytesHeldByInflater - toRelease
        source.skip(toRelease.toLong())
    }

    override fun read(sink: Buffer2, byteCount: Long): Long {
        while (true) {
            require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
            check(value = !closed) { "closed" }

            var bytesRead = 0L
            if (byteCount != 0L) {
                try {
                    // 执行解压并写入
                    val tail = sink.writableSegment(1)
                    // The read is capped at the free room in the tail segment, taken as an
                    // 8192-byte capacity, so inflate never writes past the segment's end.
                    val toRead = minOf(byteCount, 8192 - tail.limit.toLong()).toInt()
                    if (inflater.needsInput()) refill()
                    val inflated = inflater.inflate(tail.data, tail.limit, toRead)
                    // 释放已经读取的
                    releaseInflatedBytes()
                    if (inflated > 0) {
                        tail.limit += inflated
                        bytesRead = inflated.toLong()
                        sink.size += bytesRead
                    } else if (tail.pos == tail.limit) {
                        sink.head = tail.pop()
                        SegmentPool.recycle(tail)
                    }
                } catch (e: DataFormatException) {
                    throw IOException(e)
                }
            }
            // Any inflated bytes end the call; otherwise -1 signals a finished stream or a needed
            // dictionary, an exhausted source throws, and in all other cases the loop tries again.
            if (bytesRead > 0L) return bytesRead
            if (inflater.finished() || inflater.needsDictionary()) return -1L
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }

    override fun close() {
        // Calls after the first close do nothing.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }
}
