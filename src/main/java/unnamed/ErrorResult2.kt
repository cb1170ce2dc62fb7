package unnamed

import com.rennovel.foundation.network.WebApiResult

/**
 * A failed web call, with the error it failed with.
 */
data class ErrorResult2(val error: LocalizedError) : WebApiResult<Nothing>()
