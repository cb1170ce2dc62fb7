/*
 * Handles the result of one language's asset download. On success it moves the file into place and
 * writes checksums when the shared unzip flag is set, or only writes checksums otherwise, then
 * refreshes and posts the bandwidth. On error it logs. Either way it drops the language's job
 * under the downloader's mutex.
 */
package unnamed

import com.rennovel.foundation.network.WebApiResult
import com.rennovel.vlogger.android.bi.NetworkBandwidth
import java.io.File
import kotlin.jvm.internal.Ref

class AssetDownloadTask(
    val unzip: Ref.BooleanRef,
    val downloader: SampleProjectManager,
    val language: RecognitionLanguage
) : suspend (WebApiResult<*>) -> Unit {
    override suspend fun invoke(result: WebApiResult<*>) {
        when (result) {
            is WebApiSuccess -> {
                if (unzip.element) {
                    try {
                        // If data is not a File, this line throws and the error is reported below,
                        // as a failed move is. Checksums are then not written.
                        val file = result.data as File
                        SampleProjectManager.moveAssetPack(downloader, file, language)
                        SampleProjectManager.writeChecksums(downloader, language)
                    } catch (e: Exception) {
                        IntelligenceAnalytics.reportError(downloader.tag, e.toString())
                    }
                } else {
                    SampleProjectManager.writeChecksums(downloader, language)
                }
                downloader.bandwidth?.let { overlayResource ->
                    overlayResource.updateBandwidth()
                    EventBus.post(overlayResource, NetworkBandwidth::class.java)
                }
                // The lock keeps the map removal and the job reset together, and finally releases
                // it even if either step throws.
                val mutex = downloader.mutex
                mutex.lock()
                try {
                    downloader.jobsByLanguage.remove(language.languageCode)
                    downloader.job = null
                } finally {
                    mutex.unlock()
                }
            }
            is WebApiError -> {
                val mutex = downloader.mutex
                mutex.lock()
                try {
                    Logger.log(downloader.tag, "Asset download Failed")
                    downloader.jobsByLanguage.remove(language.languageCode)
                    downloader.job = null
                } finally {
                    mutex.unlock()
                }
            }
        }
    }
}
