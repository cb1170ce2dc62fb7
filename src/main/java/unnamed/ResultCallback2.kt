package unnamed

import com.rennovel.foundation.network.response.ErrorResponse
import java.io.IOException

class ResultCallback2(
    private val delegate: TransferListener2,
    private val responder: ShotLogTags
) : TransferListener2 {
    /**
     * Every outcome reaches the delegate wrapped in Responses.success, so HTTP and parse errors
     * travel as ErrorResult2 values.
     */
    override fun onCompleted(
        call: ApiCall,
        response: Responses
    ) {
        val statusCode = response.rawResponse.code
        // A 2xx with no body becomes an EmptyResponse client error.
        val toResponse = if (statusCode in 200..299) {
            response.body?.let { body ->
                WebApiSuccess(body)
            } ?: run {
                Logger2.warn(
                    when (ShotLogTags.logSource.variant) {
                        10 -> ShotLogTags.logTag
                        else -> LogTags.fallback
                    },
                    "Empty response!"
                )

                ErrorResult2(
                    ClientError(ClientErrorCode.EmptyResponse)
                )
            }
        } else {
            // Non-2xx defaults to an HttpUploadError with the status; a body that parses as
            // ErrorResponse replaces it with the mapped error.
            var rawResult: ApiError = HttpUploadError(statusCode, null)

            response.errorBody?.let { errorBody ->
                val errorString = errorBody.string()

                Logger2.debug(
                    when (ShotLogTags.logSource.variant) {
                        10 -> ShotLogTags.logTag
                        else -> LogTags.fallback
                    },
                    "response error. %s",
                    errorString
                )

                try {
                    JsonUtils.fromJson(ErrorResponse::class.java, errorString)?.let { errorResponse ->
                        rawResult = ErrorMapper.toApiError(errorResponse)
                    }
                } catch (ex: JsonParseException) {
                    // an unparsable body keeps the plain HTTP status error
                } finally {
                    // The raw body text is attached to whichever error stands, parsed or not.
                    rawResult.attachBody(errorString)
                }
            }

            ErrorResult2(rawResult)
        }

        delegate.onCompleted(responder, Responses.success(toResponse))
    }

    override fun onError(
        call: ApiCall,
        t: Throwable
    ) {
        // HTTP status failures, I/O failures and anything else map to three distinct error kinds.
        val toException = when (t) {
            is HttpStatusException -> HttpUploadError(t)
            is IOException -> NetworkError(t)
            else -> UnexpectedError(t)
        }

        delegate.onCompleted(responder, Responses.success(ErrorResult2(toException)))
    }
}
