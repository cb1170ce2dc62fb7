package unnamed

import com.rennovel.foundation.network.WebApiResult
import kotlinx.coroutines.flow.Flow

/**
 * The results of a batch of downloads, collected as one flow.
 */
class ParallelTaskGroup(batch: DownloadBatch) : Flow<WebApiResult<*>> by batch.download()
