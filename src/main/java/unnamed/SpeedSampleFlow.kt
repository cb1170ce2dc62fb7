package unnamed

import com.rennovel.foundation.network.WebApiResult
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

/**
 * Passes each upstream value through a collector that shares the start and end timestamp refs with
 * the caller.
 */
class SpeedSampleFlow(
    upstream: Flow<ProgressEvent>,
    public val startTimestamp: Ref.LongRef,
    public val endTimestamp: Ref.LongRef
) : Flow<WebApiResult<*>> {
    public val upstream: Flow<ProgressEvent> = upstream

    override suspend fun collect(t: FlowCollector<WebApiResult<*>>) {
        upstream.collect { event -> t.emit(resultOf(event)) }
    }

    /**
     * startTimestamp keeps the announced content length and endTimestamp the running total of
     * bytes read.
     */
    private fun resultOf(event: ProgressEvent): WebApiResult<*> = when (event) {
        is ContentLengthEvent -> {
            startTimestamp.element = event.contentLength
            ProgressResult(0)
        }
        is BytesReadEvent -> {
            val received = endTimestamp.element + event.byteCount
            endTimestamp.element = received
            val total = startTimestamp.element
            // Receiving more bytes than announced is reported as an error rather than a
            // percentage over 100.
            if (received > total) {
                WebApiError(ClientError(ClientErrorCode.TooManyBytes))
            } else {
                // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
                ProgressResult((received * 100 / total).toInt())
            }
        }
        is DownloadedEvent -> {
            // If the download finishes short of the announced length, the file is discarded and
            // NotEnoughBytes is reported.
            if (endTimestamp.element < startTimestamp.element) {
                WebApiError(ClientError(ClientErrorCode.NotEnoughBytes))
            } else {
                WebApiSuccess(event.file)
            }
        }
        is DownloadErrorEvent -> {
            // HttpException is tested first, so it maps to HttpUploadError even if it is also an
            // IOException.
            when (val error = event.exception) {
                is HttpException -> WebApiError(HttpUploadError(error))
                is IOException -> WebApiError(IoFailure(error))
                else -> WebApiError(UnknownFailure(error))
            }
        }
    }
}
