package unnamed

import com.rennovel.base.tedit.model.Background
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.vlogger.android.clip.element.VirtualBackground
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope

/**
 * Downloads a remote virtual background into the app's background folder as [fileName], then
 * takes it off the downloading list; when it is still the selected one, it is applied to the shot.
 */
class DownloadBackgroundTask(
    private val asset: VirtualBackgroundAsset,
    private val viewModel: VirtualBackgroundViewModel,
    private val fileName: String,
) {
    fun run() {
        val file = File(DirectoryProvider.directory() as File, fileName)
        val downloaded = try {
            val partFile = File(file.path + ".part")
            URL(asset.url).openStream().use { input -> partFile.outputStream().use { input.copyTo(it) } }
            partFile.renameTo(file)
        } catch (e: Exception) {
            Logger.e(Log.Tag.Player, "download virtual background failed: %s", e)
            viewModel.errorMessageMutable.postValue(e.message)
            false
        }
        VirtualBackgroundViewModel.removeDownloadingAsset(viewModel, asset)
        if (downloaded && viewModel.selectedAssetIdMutable.value == asset.name) {
            val type = asset.type ?: VirtualBackgroundAsset.Type.IMAGE
            viewModel.applyBackground(asset.name, VirtualBackground(viewModel.copyToAppAssets(file, asset.name), type))
        }
    }
}

/**
 * The camera's download of a page's background: [url] into the project's background folder as
 * [fileName]; the page then points at the file. Once no file is left downloading, the camera's
 * view model asks for a refresh.
 */
fun DownloadBackgroundTask(
    url: String,
    viewModel: CustomBackgroundViewModel,
    fileName: String,
    background: Background,
): suspend (CoroutineScope) -> Unit = {
    val file = File(viewModel.project.defaultsDirectory, fileName)
    val state = try {
        val partFile = File(file.path + ".part")
        URL(url).openStream().use { input -> partFile.outputStream().use { input.copyTo(it) } }
        partFile.renameTo(file)
        background.localPath = file.absolutePath
        DownloadState.COMPLETED
    } catch (e: Exception) {
        Logger.e(CustomBackgroundViewModel.LOG_TAG, "download background failed: %s", e)
        DownloadState.FAILED
    }
    viewModel.downloadStatusMap[fileName] = state
    background.assetId?.let { viewModel.downloadStateLive.postValue(Pair(it, state)) }
    if (DownloadState.DOWNLOADING !in viewModel.downloadStatusMap.values) viewModel.refreshLive.postValue(Unit)
}
