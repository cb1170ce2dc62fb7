/*
 * A Source with two modes, chosen by constructor. The socket-timeout mode wraps another Source so
 * that each read and close happens between enter and a timed-out check, and IOExceptions become
 * timeout exceptions when the timeout fired. The stream mode checks a Timeout and then reads from
 * an InputStream straight into the sink's writable tail segment.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class TimeoutSource : Source {
    val kind: Int
    // kind 0: source is the timeout and delegate the wrapped Source
    // kind 1: source is the InputStream and delegate its Timeout
    val source: Any
    val delegate: Any

    constructor(socketTimeout: SocketTimeout, delegate: Source) {
        this.kind = 0
        this.source = socketTimeout
        this.delegate = delegate
    }

    constructor(input: InputStream, timeout: Timeout) {
        this.kind = 1
        this.source = input
        this.delegate = timeout
    }

    override fun timeout(): Timeout {
        return when (kind) {
            0 -> source as SocketTimeout
            else -> delegate as Timeout
        }
    }

    override fun read(sink: Buffer2, byteCount: Long): Long {
        return when (kind) {
            0 -> {
                val socketTimeout = source as SocketTimeout
                val src = delegate as Source
                socketTimeout.enter()
                val result = try {
                    try {
                        src.read(sink, byteCount)
                    } catch (e: IOException) {
                        // An IOException becomes a timeout exception only when the timeout fired.
                        // Every throwable still passes through timedOut before it is rethrown.
                        throw if (socketTimeout.timedOut()) socketTimeout.newTimeoutException(e) else e
                    }
                } catch (e: Throwable) {
                    socketTimeout.timedOut()
                    throw e
                }
                // A read that succeeds still fails, with no cause, if the timeout fired during it.
                if (socketTimeout.timedOut()) throw socketTimeout.newTimeoutException(null)
                result
            }
            else -> {
                // A count of zero returns at once, before the timeout check; a negative count is
                // rejected.
                if (byteCount == 0L) return 0L
                if (byteCount < 0L) throw IllegalArgumentException("byteCount < 0: $byteCount")
                try {
                    (delegate as Timeout).throwIfReached()
                    val segment = sink.writableSegment(1)
                    // The read is capped by the free space in the 8192-byte segment. A segment
                    // with limit 8000 and byteCount 1000 reads at most 192 bytes.
                    val maxToCopy = minOf(byteCount, (8192 - segment.limit).toLong()).toInt()
                    val bytesRead = (source as InputStream).read(segment.data, segment.limit, maxToCopy)
                    // At end of stream, a segment holding no data (pos equals limit) is unlinked
                    // from the sink and recycled; -1 is returned either way.
                    if (bytesRead == -1) {
                        if (segment.pos == segment.limit) {
                            sink.head = segment.pop()
                            SegmentPool.recycle(segment)
                        }
                        -1L
                    } else {
                        // Both the segment's limit and the sink's size grow by the bytes read.
                        segment.limit += bytesRead
                        sink.size += bytesRead.toLong()
                        bytesRead.toLong()
                    }
                } catch (e: AssertionError) {
                    // An AssertionError that ChannelErrorFactory recognises as a getsockname
                    // failure is rethrown as an IOException; any other is rethrown unchanged.
                    if (ChannelErrorFactory.isGetsocknameFailure(e)) throw IOException(e)
                    throw e
                }
            }
        }
    }

    override fun close() {
        when (kind) {
            0 -> {
                val socketTimeout = source as SocketTimeout
                val src = delegate as Source
                socketTimeout.enter()
                try {
                    try {
                        src.close()
                    } catch (e: IOException) {
                        throw if (socketTimeout.timedOut()) socketTimeout.newTimeoutException(e) else e
                    }
                } catch (e: Throwable) {
                    socketTimeout.timedOut()
                    throw e
                }
                // close follows the same timeout pattern as read: a timeout that fired fails the
                // call even after the delegate closes cleanly.
                if (socketTimeout.timedOut()) throw socketTimeout.newTimeoutException(null)
            }
            else -> (source as InputStream).close()
        }
    }

    override fun toString(): String {
        return when (kind) {
            0 -> "AsyncTimeout.source($delegate)"
            else -> "source($source)"
        }
    }
}
