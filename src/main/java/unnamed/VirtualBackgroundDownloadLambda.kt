/*
 * Handles one result of a virtual background download. Progress results are logged only. A success
 * stores the file path on the background and marks the file COMPLETED, and an error marks it
 * FAILED. Both then post refreshLive once no tracked file has any other status, and post the
 * per-asset status when the background has an assetId. Other result types do nothing.
 */
package unnamed

import com.rennovel.base.tedit.model.Background
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import java.io.File

/**
 * The view model's tag is used only when the tag source's index is 2; any other index gives the
 * default tag.
 */
private fun virtualBackgroundLogTag(): Log.Tag =
    when (CustomBackgroundViewModel.tagSource.index) {
        2 -> CustomBackgroundViewModel.logTag
        else -> DefaultLogTags.DEFAULT
    }

suspend fun handleVirtualBackgroundDownload(
    result: WebApiResult<*>,
    background: Background,
    viewModel: CustomBackgroundViewModel,
    fileName: String
) {
    when (result) {
        is DownloadProgress -> Logger.verbose(
            virtualBackgroundLogTag(),
            "Downloading virtual background: %d%%",
            result.percent
        )

        is WebApiSuccess<*> -> {
            Logger.info(
                virtualBackgroundLogTag(),
                "Downloaded virtual background at %s",
                (result.data as File).absolutePath
            )
            val file = result.data as File
            background.localPath = file.absolutePath
            viewModel.downloadStatusMap[fileName] =
                DownloadStatus.COMPLETED
            // Refresh is posted only once every tracked download is COMPLETED or FAILED. Either
            // outcome may post it.
            if (!viewModel.downloadStatusMap.values.any { value -> value !== DownloadStatus.COMPLETED && value !== DownloadStatus.FAILED }) {
                viewModel.refreshLive.postValue(Unit)
            }
            // Without an assetId the per-asset post is skipped, though the status map and refresh
            // are already updated.
            background.assetId?.let { assetId ->
                viewModel.downloadStateLive.postValue(Pair(assetId, DownloadStatus.COMPLETED))
            }
        }

        is WebApiError -> {
            Logger.error(
                virtualBackgroundLogTag(),
                "Download virtual background error: $result for $fileName"
            )
            // The file counts as settled even on failure, so one error cannot block the shared
            // refresh.
            viewModel.downloadStatusMap[fileName] =
                DownloadStatus.FAILED
            if (!viewModel.downloadStatusMap.values.any { value -> value !== DownloadStatus.COMPLETED && value !== DownloadStatus.FAILED }) {
                viewModel.refreshLive.postValue(Unit)
            }
            background.assetId?.let { assetId ->
                viewModel.downloadStateLive.postValue(Pair(assetId, DownloadStatus.FAILED))
            }
        }
    }
}
