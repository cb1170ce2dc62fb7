/*
 * Reads the payload of an HTTP/2 header block that continues across CONTINUATION frames, as one
 * byte stream. When the current frame has no bytes left, it skips padding, returns -1 if
 * END_HEADERS (flag 4) was set, and otherwise parses the next 9-byte frame header.
 */
package unnamed

import java.io.IOException
import java.util.logging.Level

class Http2ContinuationSource(val source: vx0) : BufferedSourceReader {
    var length = 0
    var flags = 0
    var streamId = 0
    var remaining = 0
    var padding = 0

    override fun read(sink: Buffer2, byteCount: Long): Long {
        while (remaining == 0) {
            source.skip(padding.toLong())
            padding = 0
            if ((flags and 4) != 0) return -1L
            val previousStreamId = streamId
            length = HttpUtils.readThreeByteInt(source)
            remaining = length
            val type = source.readByte().toInt() and 0xff
            flags = source.readByte().toInt() and 0xff
            val logger = Http2FrameReader.logger
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(Http2Frames.frameLog(streamId, length, type, flags, true))
            }
            // The reserved top bit is masked off. A frame of any type other than 9, or one for a
            // different stream, ends the read with an IOException.
            streamId = source.readInt() and 0x7fffffff
            if (type != 9) throw IOException("$type != TYPE_CONTINUATION")
            if (streamId != previousStreamId)
                    throw IOException("TYPE_CONTINUATION streamId changed")
        }
        // A read never crosses a frame boundary: with 5 bytes remaining and byteCount 100, it asks
        // for at most 5.
        val read = source.read(sink, minOf(byteCount, remaining.toLong()))
        if (read == -1L) return -1L
        remaining -= read.toInt()
        return read
    }

    override fun close() {}

    override fun timeout(): hya {
        return source.timeout()
    }
}
