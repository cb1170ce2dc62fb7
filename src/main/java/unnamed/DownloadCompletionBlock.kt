package unnamed

import com.rennovel.foundation.network.WebApiResult
import com.rennovel.vlogger.android.bi.NetworkBandwidth
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * What a speech-model download does when it ends: a store pack is installed, checksums are written
 * beside the models and the bandwidth is reported; either way the language's job is dropped, so a
 * later request starts afresh.
 */
class DownloadCompletionBlock(
    val isStoreJob: Ref.BooleanRef,
    val language: RecognitionLanguage,
) : suspend (WebApiResult<*>) -> Unit {
    override suspend fun invoke(result: WebApiResult<*>) {
        if (result !is WebApiSuccess<*> && result !is WebApiError) return
        if (result is WebApiSuccess<*>) {
            try {
                if (isStoreJob.element) AsrModelDownloader.installAssetPack(result.data as File, language)
                AsrModelDownloader.writeChecksums(language)
            } catch (e: Exception) {
                IntelligenceAnalytics.reportError(AsrModelDownloader.tag, e.toString())
            }
            AsrModelDownloader.networkBandwidth?.let {
                it.updateBandwidth()
                EventBus.post(it, NetworkBandwidth::class.java)
            }
        }
        AsrModelDownloader.lock.lock()
        try {
            AsrModelDownloader.jobs.remove(language)
            AsrModelDownloader.storeJob = null
        } finally {
            AsrModelDownloader.lock.unlock()
        }
    }
}
