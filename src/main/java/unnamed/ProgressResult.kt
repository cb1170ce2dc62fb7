package unnamed

import com.rennovel.foundation.network.WebApiResult

/**
 * A download still running, [progress] percent done; WebApiSuccess or WebApiError ends it.
 */
data class ProgressResult(val progress: Int) : WebApiResult<Nothing>()
