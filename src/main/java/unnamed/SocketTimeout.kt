/*
 * Gives a Timeout2 its socket behaviour: when the deadline passes, the socket is closed, and
 * timeouts are reported as SocketTimeoutException.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/**
 * Timeout that closes [socket] when the deadline is reached.
 */
class SocketTimeout(val socket: Socket) : Timeout2() {
    override fun newTimeoutException(e: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        // The original exception is attached as the cause only when one is passed in.
        if (e != null) {
            ioe.initCause(e)
        }
        return ioe
    }

    override fun timedOut() {
        val socket = this.socket
        try {
            socket.close()
        } catch (e: Exception) {
            SocketLogging.logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // An AssertionError is rethrown unless CaptionUtils.isGetsocknameFailure accepts it;
            // accepted ones are only logged, the same way as ordinary close failures.
            if (!CaptionUtils.isGetsocknameFailure(e)) {
                throw e
            }
            SocketLogging.logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}
