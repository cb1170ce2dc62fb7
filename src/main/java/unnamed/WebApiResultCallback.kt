/*
 * Adapts a Retrofit Callback<T> into one that reports WebApiResult<T>. Each response or failure
 * becomes a WebApiSuccess or WebApiError. The result is passed to the delegate with the responder
 * call instead of the call it arrived on.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class WebApiResultCallback<T>(
    private val delegate: Callback<WebApiResult<T>>,
    private val responder: Call<WebApiResult<T>>
) : Callback<T> {
    /**
     * Every outcome reaches the delegate wrapped in Responses.success, so HTTP and parse errors
     * travel as WebApiError values.
     */
    override fun onResponse(
        call: Call<T>,
        response: Response<T>
    ) {
        val statusCode = response.code()
        // A 2xx status with no body, such as 204, becomes an EmptyResponse client error.
        val toResponse = if (statusCode in 200..299) {
            response.body()?.let { body ->
                WebApiSuccess(body)
            } ?: run {
                Logger.warn(Log.Tag.Network, "Empty response!")

                WebApiError(
                    ClientError(ClientErrorCode.EmptyResponse)
                )
            }
        } else {
            // Defaults to an error holding only the status code; this is replaced by the mapped
            // API error when the body parses as an ErrorResponse.
            var rawResult: LocalizedError = HttpUploadError(statusCode, null)

            response.errorBody()?.let { errorBody ->
                val errorString = errorBody.string()

                Logger.debug(
                    Log.Tag.Network,
                    "response error. %s",
                    errorString
                )

                try {
                    JsonUtils.fromJson(ErrorResponse::class.java, errorString)?.let { errorResponse ->
                        rawResult = ErrorMapper.toApiError(errorResponse)
                    }
                } catch (ex: JsonDataException) {
                    // an unparsable body keeps the plain HTTP status error
                } finally {
                    // Runs for a parsed body, a null parse and a JsonDataException alike, so the
                    // raw body text is always attached to whichever error is kept.
                    rawResult.setDebugDescription(errorString)
                }
            }

            WebApiError(rawResult)
        }

        delegate.onResponse(responder, Response.success(toResponse))
    }

    override fun onFailure(
        call: Call<T>,
        t: Throwable
    ) {
        // Retrofit HttpExceptions map to HttpUploadError and I/O failures to NetworkWaitError;
        // anything else becomes UnknownError.
        val toException = when (t) {
            is HttpException -> HttpUploadError(t)
            is IOException -> NetworkWaitError(t)
            else -> UnknownError(t)
        }

        delegate.onResponse(responder, Response.success(WebApiError(toException)))
    }
}
