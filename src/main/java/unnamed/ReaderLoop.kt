/*
 * Reads the connection preface and then frames until nextFrame returns false, passing itself as
 * the callback. The connection and reader are closed afterwards.
 */
package unnamed

import java.io.IOException

/** Decodes incoming frames. */
class ReaderLoop(
    val connection: Http2Connection,
    val reader: FrameReader
) : ReaderCallback, () -> Unit {

    override fun invoke() {
        var connectionErrorCode: ErrorCode = ErrorCode.INTERNAL_ERROR
        var streamErrorCode: ErrorCode = ErrorCode.INTERNAL_ERROR
        var errorException: IOException? = null
        try {
            reader.readConnectionPreface(this)
            while (reader.nextFrame(false, this)) {
            }
            // A clean end closes the connection with NO_ERROR and its streams with CANCEL.
            connectionErrorCode = ErrorCode.NO_ERROR
            streamErrorCode = ErrorCode.CANCEL
        } catch (e: IOException) {
            errorException = e
            connectionErrorCode = ErrorCode.PROTOCOL_ERROR
            streamErrorCode = ErrorCode.PROTOCOL_ERROR
        } finally {
            connection.close(connectionErrorCode, streamErrorCode, errorException)
            HttpUtils.closeQuietly(reader)
        }
    }
}
