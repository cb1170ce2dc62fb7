package unnamed

import com.rennovel.foundation.network.response.ErrorResponse

/**
 * Maps an error body of the API server to the app's error: its code names a NetworkError, and a
 * code the app does not know is NetworkError.Unknown.
 */
object ErrorMapper {
    fun toApiError(response: ErrorResponse): LocalizedError =
        ServerError(NetworkError.values().find { it.value == response.code } ?: NetworkError.Unknown, response.message)
}
