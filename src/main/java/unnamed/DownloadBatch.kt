package unnamed

import com.rennovel.foundation.network.WebApiResult
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Downloads every entry into [directory], one after the other, as one flow of results:
 * ProgressResult over all entries (0 first), then WebApiSuccess with the folder, or the first
 * entry's WebApiError, which ends the batch.
 */
class DownloadBatch(
    private val entries: List<DownloadEntry>,
    private val directory: File,
) {

    fun download(): Flow<WebApiResult<*>> = flow {
        emit(ProgressResult(0))
        for ((index, entry) in entries.withIndex()) {
            var failed = false
            // Each entry is saved under the last of its filenames.
            FileDownloader.downloadFile(entry.url, entry.filenames.last(), directory).collect { result ->
                when (result) {
                    is ProgressResult -> {
                        // For example, half of the second of four entries gives (100 + 50) / 4 = 37.
                        val progress = (index * 100 + result.progress) / entries.size
                        if (progress > 0) emit(ProgressResult(progress))
                    }
                    is WebApiError -> {
                        Logger.error(FileDownloader.TAG, "[${entry.url}] failed: ${result.error}")
                        emit(result)
                        failed = true
                    }
                    else -> Logger.verbose(FileDownloader.TAG, "[${entry.url}] completed (${index + 1}/${entries.size})")
                }
            }
            if (failed) return@flow
        }
        emit(WebApiSuccess(directory))
    }
}
