package unnamed

import com.rennovel.foundation.network.WebApiResult

/**
 * A failed web call, with the error it failed with.
 */
data class WebApiError(val error: LocalizedError) : WebApiResult<Nothing>()
