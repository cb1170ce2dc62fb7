/*
 * Downloads a sample project for a language and shares that download as a replayed flow, so
 * callers reuse one download. fetchSampleProject runs under a mutex and returns a cached job if
 * there is one. Otherwise it picks either a Play Store asset pack or a remote zip checked by SHA,
 * runs it on the IO dispatcher, passes each result to AssetDownloadTask and shares it in AppScope.
 * Languages other than en and pt map to English US, and the companion helpers write .sha files and
 * move a fetched pack into place.
 */
package unnamed

import android.content.Context
import com.rennovel.foundation.log.Log
import com.rennovel.vlogger.android.bi.NetworkBandwidth
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.rennovel.foundation.network.WebApiResult
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.Dispatchers

class SampleProjectManager(context: Context) {

    /** Shared download job of the Play Store asset pack. */
    var job: SharedFlow<WebApiResult<*>>? = null

    /** Source and expected size of the latest chosen download. */
    var bandwidth: NetworkBandwidth? = null
    val tag: Log.Tag = Log.Tag.App

    /** Used for download job sharing for each language */
    val jobsByLanguage: LinkedHashMap<String, Any> = LinkedHashMap()

    val assetsDir: File = File(context.filesDir, "assets")
    val assetPackManager: AssetPackManager

    /** Guards creation of the download jobs. */
    val mutex: Mutex = Mutex()

    init {
        val applicationContext = context.applicationContext
        assetPackManager = synchronized(AssetPackManagerFactory::class.java) {
            AssetPackManagerFactory.getInstance(applicationContext)
        }
    }

    /**
     * The mutex covers every cache check and the job creation, so concurrent callers get the same
     * flow instead of starting two downloads; the finally releases it on each return and on any
     * exception.
     */
    suspend fun fetchSampleProject(lang: RecognitionLanguage): SharedFlow<WebApiResult<*>> {
        val language = normalizeLanguage(lang)
        mutex.lock()
        try {
            Logger.debug(tag, "download sample project for $language")
            // A Play Store job, once created, is returned for every language, because it is kept
            // in job and not keyed by code.
            var deferred = job
            if (deferred != null) {
                Logger.debug(tag, "StoreJob $language already exist")
                return deferred
            }

            deferred = jobsByLanguage[language.languageCode] as SharedFlow<WebApiResult<*>>?
            if (deferred != null) {
                Logger.debug(tag, "Job $language already exist")
                return deferred
            }

            // This is set only when the Play Store path returns without throwing. It decides below
            // which cache keeps the flow, and AssetDownloadTask receives the same ref.
            val isStoreOnly = Ref.BooleanRef()
            // Download from S3 when enabled, otherwise try the Play Store asset pack first
            val useS3 = SampleProjectSources.shouldUseS3()
            val deferredJob = if (useS3) {
                prepareDownload(language) as Flow<WebApiResult<*>>
            } else {
                // Any exception from the pack-state query, including a failed await, falls back to
                // the remote zip after its error code or text is reported.
                try {
                    val asset = downloadFromPlayStore(language)
                    isStoreOnly.element = true
                    asset
                } catch (exception: Exception) {
                    Logger.info(tag, "Error download sample project FromPlayStore $exception")
                    val message = when (exception) {
                        is AssetPackException ->
                            "AssetPackException#${exception.errorCode}"

                        else ->
                            exception.toString()
                    }
                    IntelligenceAnalytics.reportError(Log.Tag.Asr, message)
                    prepareDownload(language)
                }
            }

            // Eagerly starts collecting at once, and a replay of 1 hands the latest result to
            // subscribers that arrive after it was emitted.
            val result = deferredJob.flowOn(Dispatchers.IO)
                .onEach(AssetDownloadTask(isStoreOnly, this, language))
                .shareIn(AppScope.scope, SharingStarted.Eagerly, 1)
            if (isStoreOnly.element) {
                job = result
            } else {
                jobsByLanguage[language.languageCode] = result
            }
            return result
        } finally {
            mutex.unlock()
        }
    }

    /**
     * If fail to find sample_project pack from Play Store, we should download from S3
     */
    suspend fun downloadFromPlayStore(lang: RecognitionLanguage): Flow<WebApiResult<*>> {
        val sampleMap = SampleProjectSources.remoteAssets
        val sampleProjectName = if (lang.languageCode == "pt") {
            "sampleProjectPt"
        } else {
            "sampleProjectEn"
        }
        Logger.debug(tag, "download sample project From PlayStore $sampleProjectName")
        val result = assetPackManager.getPackStates(listOf(sampleProjectName)).await()
        bandwidth = NetworkBandwidth("PlayStore", result.totalBytes())
        return AssetPackFetch(assetPackManager, sampleProjectName)
    }

    /**
     * Returns a group that downloads sample_project.zip only when its local SHA differs from the
     * remote asset's. On a match the batch is empty and bandwidth keeps its earlier value.
     */
    fun prepareDownload(lang: RecognitionLanguage): ParallelTaskGroup {
        val assetDir = getAssetDir(lang).also { it.mkdirs() }
        val sampleMap = SampleProjectSources.remoteAssets
        val assets = mutableListOf<DownloadEntry>().apply {
            val remoteAsset: RemoteAsset = if (lang.languageCode == "pt") {
                // The !! throws if remoteAssets has no entry for the key, and fetchSampleProject
                // lets that exception propagate after releasing the mutex.
                sampleMap["pt"]!!
            } else {
                sampleMap["en"]!!
            }
            val sampleProjectFile =
                File(getAssetDir(lang), "sample_project.zip")
            // The local SHA is cached in sample_project.zip.sha; when that file is missing, the
            // zip is hashed once and the result is written there for later calls.
            val sampleProjectSha = if (sampleProjectFile.exists()) {
                val shaFile = File(getAssetDir(lang), "sample_project.zip.sha")
                if (shaFile.exists()) {
                    shaFile.readText()
                } else {
                    val actualSha = DigestFormat.format(FileDigests.digest(sampleProjectFile))
                    shaFile.writeText(actualSha)
                    actualSha
                }
            } else {
                ""
            }
            if (sampleProjectSha != remoteAsset.sha) {
                val sampleProjectRemote = DownloadEntry(remoteAsset.url, listOf("sample_project.zip"))
                add(sampleProjectRemote)
                Logger.debug(
                    tag,
                    "sample_project.zip sha not match, expect {${remoteAsset.sha}}, actual {$sampleProjectSha}"
                )
                bandwidth = NetworkBandwidth("S3", remoteAsset.size)
            }
        }
        Logger.debug(
            tag,
            "About to download following assets:\n${assets.joinToString("\n")}\n" +
                "->$assetDir"
        )
        return ParallelTaskGroup(DownloadBatch(assets, assetDir))
    }

    /**
     * For example, pt gives assets/sample_project/pt under filesDir, while an unsupported code
     * resolves to the EnglishUnitedStates directory.
     */
    fun getAssetDir(lang: RecognitionLanguage): File {
        val language = normalizeLanguage(lang)
        return File(assetsDir, "sample_project/${language.languageCode}")
    }

    companion object {

        @JvmStatic
        fun writeChecksums(manager: SampleProjectManager, lang: RecognitionLanguage) {
            val assetDir = manager.getAssetDir(lang)
            assetDir.mkdirs()

            assetDir.list { _, name -> !name.endsWith(".sha") }
                ?.forEach { name ->
                    val file = File(assetDir, name)
                    val sha = FileDigests.digest(file)
                    val shaFile = File(assetDir, "$name.sha")
                    shaFile.writeText(DigestFormat.format(sha))
                }
        }

        @JvmStatic
        fun normalizeLanguage(lang: RecognitionLanguage): RecognitionLanguage {
            return when (lang.languageCode) {
                "en", "pt" -> lang
                else -> RecognitionLanguage.EnglishUnitedStates
            }
        }

        @JvmStatic
        fun moveAssetPack(
            manager: SampleProjectManager,
            file: File,
            lang: RecognitionLanguage
        ) {
            val assetDir = manager.getAssetDir(lang)
            Logger.debug(manager.tag, "try moveAssetPack [$file] to [$assetDir]")

            // Clean up existing
            if (!assetDir.deleteRecursively()) {
                Logger.error(manager.tag, "Unable to delete $assetDir")
            }

            val target = assetDir
            if (file.renameTo(target)) {
                Logger.debug(manager.tag, "rename $file -> $target")
            } else {
                Logger.warn(manager.tag, "Unable to rename folder. Copy recursively")
                file.copyRecursively(target)
            }

            // Deleting the parent also removes the source folder that is left behind when it was
            // copied rather than renamed.
            val parentFile = file.parentFile
            if (parentFile == null || !parentFile.deleteRecursively()) {
                Logger.warn(manager.tag, "Unable to delete asset pack folder")
            }
        }
    }
}
