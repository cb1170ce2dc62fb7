/*
 * Answers native requests about sample projects keyed by language code. Each method first maps the
 * code to a RecognitionLanguage and stops on an unknown one, returning nothing, null or false.
 * prepareSampleProject starts a download on the main dispatcher whose flow items go to an
 * AssetDownloadCollector. The other two methods only inspect files in the language's asset
 * directory.
 */
package unnamed

import com.rennovel.foundation.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import org.koin.java.KoinJavaComponent

class SampleProjectProvider : SampleProjectProviderHost {
    var sampleJob: Job? = null

    var listener: StatusUpdateApi? = null

    val sampleStore: SampleProjectManager by KoinJavaComponent.inject(SampleProjectManager::class.java)

    val tag: Log.Tag = Log.Tag.App

    override fun prepareSampleProject(language: String) {
        Logger.log(tag, "native SampleProjectProvider prepareSampleProject: $language")
        val captionLanguage = RecognitionLanguage.values().find { it.languageCode == language } ?: return
        // Only the latest preparation keeps running, because starting a new one cancels the
        // previous job.
        sampleJob?.cancel(null)
        sampleJob = AppScope.launch(Dispatchers.Main) {
            val collector = AssetDownloadCollector(this@SampleProjectProvider, language, this)
            sampleStore.fetchSampleProject(captionLanguage).collect { collector.collect(it) }
        }
    }

    override fun getPreparedSampleProjectZipFilePath(language: String): String? {
        Logger.log(tag, "native SampleProjectProvider getPreparedSampleProjectZipFilePath: $language")

        val captionLanguage = RecognitionLanguage.values().find { it.languageCode == language } ?: return null
        // takeIf turns a missing archive into a null path.
        val zipFile = sampleStore.getAssetDir(captionLanguage).resolve("sample_project.zip").takeIf { it.exists() }
        return zipFile?.absolutePath
    }

    override fun checkSampleProjectIsReady(language: String): Boolean {
        Logger.log(tag, "native SampleProjectProvider checkSampleProjectIsReady: $language")
        val captionLanguage = RecognitionLanguage.values().find { it.languageCode == language } ?: return false
        val store = sampleStore
        // The directory is looked up for the normalized language.
        val dir = store.getAssetDir(SampleProjectManager.normalizeLanguage(captionLanguage))
        val zipFile = File(dir, "sample_project.zip")
        val shaFile = File(dir, "sample_project.zip.sha")
        // Ready only when both the archive and its checksum are present
        val ready = zipFile.exists() && shaFile.exists()
        // On failure only the archive's existence is logged, not the checksum file's.
        if (!ready) {
            Logger.log(store.tag, "sample_project: ${zipFile.exists()}")
        }
        return ready
    }
}
