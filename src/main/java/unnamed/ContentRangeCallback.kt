/*
 * Handles the HTTP result of a download request. It stamps the session's end time, then sends a
 * missing body, a non-success code or any thrown exception to ConnectionPoolFactory.reportFailure.
 * Otherwise it writes the whole body to the sink. A Content-Range header naming less than the full
 * resource records that range on the session and sets its network status to 8.
 */
package unnamed

import android.os.SystemClock
import java.io.IOException

class ContentRangeCallback(
    @JvmField val downloader: ConnectionPoolFactory,
    @JvmField val session: TimingSession,
    @JvmField val sink: DownloadSink
) : HttpCallback {

    override fun onResponse(call: HttpCall, response: RawResponse) {
        // The end time is set before any check, so failed responses are timed too.
        val endTime = SystemClock.elapsedRealtime()
        session.endTimeMs = endTime
        val body = response.body
        if (body == null) {
            ConnectionPoolFactory.reportFailure(downloader, call, IOException("Response body null: $response"), sink)
            return
        }
        try {
            if (response.isSuccessful()) {
                val range = ContentRange.parse(RawResponse.header(response, "Content-Range"))
                // A range other than the full resource marks a partial response.
                if (range != null && (range.first != 0 || range.last != Int.MAX_VALUE)) {
                    session.rangeResponse = range
                    session.networkStatus = 8
                }
                val contentLength = body.contentLength()
                // A negative content length is written as 0, for example -1 becomes 0; the bytes
                // read are still the full body.
                val length = if (contentLength < 0L) 0L else contentLength
                sink.write(body.source().readByteString(), length.toInt())
                return
            }
            ConnectionPoolFactory.reportFailure(downloader, call, IOException("Unexpected HTTP code $response"), sink)
        } catch (e: Exception) {
            ConnectionPoolFactory.reportFailure(downloader, call, e, sink)
            return
        } finally {
            // Runs on every path after the null check, including the non-success report and the
            // catch branch, so the body is closed once.
            body.close()
        }
    }

    override fun onFailure(call: HttpCall, exception: IOException) {
        ConnectionPoolFactory.reportFailure(downloader, call, exception, sink)
    }
}
