/*
 * Fetches and checks speech-recognition model files for each language, either from a remote bundle
 * over HTTP or from a Play asset pack. downloadAsrModels is the entry point. Under the lock it
 * reuses a cached shared flow, or it builds one through isS3Enabled and then planAssetDownload or
 * downloadFromPlayStore, and stores it in jobs or storeJob. Checksums are kept as sibling .sha
 * files, which writeChecksums and planAssetDownload write and hasAllModelFiles checks for.
 * assetRoot and remoteAssetsBundle must be assigned before any other member is used.
 */
package unnamed

import android.content.Context
import com.google.android.play.core.assetpacks.AssetPackException
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.AsrModelType
import com.rennovel.vlogger.android.bi.NetworkBandwidth
import com.rennovel.vlogger.android.data.AIModelDatasource.RemoteAssetsBundle
import java.io.File
import kotlin.collections.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.Dispatchers

object AsrModelDownloader {
    val tag = Tag.Asr
    /**
     * Cached HTTP download flows, one per language, so repeated requests for a language share one
     * run.
     */
    val jobs = LinkedHashMap<RecognitionLanguage, SharedFlow<WebApiResult<*>>>()
    /** Where the segmentation models are copied to at start (AIModelInitializer). */
    val segmentFolder by lazy { File(assetRoot, "segment_android") }
    /**
     * Single cached Play Store download; once set, downloadAsrModels returns it for every
     * language, ahead of jobs.
     */
    var storeJob: SharedFlow<WebApiResult<*>>? = null
    lateinit var assetRoot: File
    /**
     * Serialises downloadAsrModels so two callers cannot both create a flow for the same language.
     */
    val lock = Mutex()
    lateinit var remoteAssetsBundle: RemoteAssetsBundle
    /**
     * Size of the most recently planned or started download; each plan overwrites it.
     */
    var networkBandwidth: NetworkBandwidth? = null


    /**
     * Hashes every entry currently in the language folder and writes its digest to a sibling .sha
     * file, the form that hasAllModelFiles and planAssetDownload look for.
     */
    fun writeChecksums(language: RecognitionLanguage) {
        val modelDir = File(assetRoot, "asr/${language.languageCode}")
        modelDir.mkdirs()
        modelDir.list { _, _ -> true }?.forEach { assetName ->
            val originalFile = File(modelDir, assetName)
            val checksum = DigestFormat.format(FileDigests.digest(originalFile))
            val checksumFile = File(modelDir, "${assetName}.sha")
            checksumFile.writeText(checksum)
        }
    }

    fun installAssetPack(assetPackDir: File, language: RecognitionLanguage) {
        val languageDir = File(assetRoot, "asr/${language.languageCode}")
        // The old language folder is cleared first, because the copy fallback below does not
        // overwrite and fails on an existing file.
        val deleted = languageDir.deleteRecursively()
        if (!deleted) {
            Logger.error(tag, "Unable to delete $languageDir")
        }

        // renameTo moves the folder in one step when it succeeds, but it can fail, for instance
        // across file systems.
        if (assetPackDir.renameTo(assetRoot)) {
            // Successfully moved!
            Logger.debug(tag, "rename $assetPackDir -> $assetRoot")
        } else {
            // Rename failed, fall back to copying the folder
            Logger.warn(tag, "Unable to rename folder. Copy recursively")
            assetPackDir.copyRecursively(assetRoot)
        }
        // The pack's parent download folder is removed whether rename or copy was used.
        val assetPackDownloadDir = assetPackDir.parentFile
        if (assetPackDownloadDir?.deleteRecursively() != true) {
            Logger.warn(tag, "Unable to delete asset pack folder")
        }
    }

    fun planAssetDownload(language: RecognitionLanguage): ParallelTaskGroup {
        val modelDir = File(assetRoot, "asr/${language.languageCode}")
        modelDir.mkdirs()

        // Spanish (US) and Portuguese (Brazil) have their own bundles; any other language code
        // uses the English bundle.
        val bundle = when {
            language.languageCode == RecognitionLanguage.SpanishUnitedStates.languageCode -> remoteAssetsBundle.spanishModel
            language.languageCode == RecognitionLanguage.PortugueseBrazil.languageCode -> remoteAssetsBundle.portugueseModel
            else -> remoteAssetsBundle.englishModel
        }
        val baseUrl = bundle.baseUrl.toHttpUrl()

        val assetsNeedDownload = listOf(
            bundle.asrModels,
            bundle.asrScores,
            bundle.asrIpas
        ).flatten().filter {

            // An asset is kept for download when its recorded checksum differs from the bundle's
            // assetSha. A missing .sha is computed and written first, so later plans read it
            // instead of hashing again.
            val asset = File(assetRoot, it.assetPath)
            val savedCheckSums = if (!asset.exists()) "" else {
                val checksumFile = File(assetRoot, "${it.assetPath}.sha")
                if (checksumFile.exists()) checksumFile.readText()
                else {
                    val checksum = DigestFormat.format(FileDigests.digest(asset))
                    checksumFile.writeText(checksum)
                    checksum
                }
            }
            val assetChecksum = it.assetSha
            savedCheckSums != assetChecksum
        }.sortedBy {
            it.size
        }
        val downloadUrls = assetsNeedDownload.map {
            baseUrl.newBuilder().addPathSegments(it.assetPath).build()
        }

        // Unknown sizes count as zero, so the same example totals 13.
        val networkBandwidth = NetworkBandwidth("S3", assetsNeedDownload.mapNotNull { it.size }.sum())
        AsrModelDownloader.networkBandwidth = networkBandwidth
        Logger.debug(tag, "About to download following assets:\n${downloadUrls.joinToString("\n")}\n->$modelDir")
        // Each entry pairs the full URL with its path segments, and the files are written under
        // modelDir.
        return ParallelTaskGroup(DownloadBatch(downloadUrls.map { DownloadEntry(it.toString(), it.pathSegments) }, modelDir))
    }

    fun hasAllModelFiles(
        modelType: AsrModelType,
        language: RecognitionLanguage
    ): Boolean {
        val languageCode = language.languageCode
        // The model name comes from the enum's lowercased toString, so a type that prints as Foo
        // expects foo_model.tflite.bin.
        val localModelName = "asr/${languageCode}/${modelType.toString().lowercase()}_model.tflite.bin"
        val scoreModelName = "asr/${languageCode}/model.scorer"
        val ipaFileName = "asr/${languageCode}/${language.languageName}_to_ipa.txt"

        val localChecksumFile = File(assetRoot, "$localModelName.sha")
        val localModel = File(assetRoot, localModelName)
        val scoreChecksumFile = File(assetRoot, "$scoreModelName.sha")
        val scoreModel = File(assetRoot, scoreModelName)
        val ipaChecksumFile = File(assetRoot, "$ipaFileName.sha")
        val ipaModel = File(assetRoot, ipaFileName)

        // True only when the model, the scorer, the IPA file and each one's .sha exist; file
        // contents are not hashed again here.
        val allPresent = localChecksumFile.exists() && localModel.exists() && scoreChecksumFile.exists() &&
                scoreModel.exists() && ipaChecksumFile.exists() && ipaModel.exists()
        if (!allPresent) {
            Logger.info(
                tag,
                "localChecksumFile: ${localChecksumFile.exists()} " +
                        "localModel: ${localModel.exists()} " +
                        "scoreChecksumFile: ${scoreChecksumFile.exists()} " +
                        "scoreModel: ${scoreModel.exists()} " +
                        "ipaChecksumFile: ${ipaChecksumFile.exists()} " +
                        "ipaFile: ${ipaModel.exists()}"
            )
        }

        return allPresent
    }

    suspend fun downloadFromPlayStore(language: RecognitionLanguage): Flow<WebApiResult<*>> {
        Logger.debug(tag, "downloadAsrModelFromPlayStore $language")
        val context: Context = KoinJavaComponent.get(Context::class.java)
        val assetPackManager = synchronized(AssetPackManagerFactory::class.java) {
            AssetPackManagerFactory.getInstance(context)
        }
        // Requests the pack named by the language code; if this fails it throws to
        // downloadAsrModels, which then uses the HTTP path.
        val packStates = assetPackManager.getPackStates(listOf(language.languageCode)).await()
        networkBandwidth =
            NetworkBandwidth("PlayStore", packStates.totalBytes())
        val languageCode = language.languageCode

        return AssetPackFetch(assetPackManager, languageCode)
    }

    suspend fun downloadAsrModels(language: RecognitionLanguage): SharedFlow<WebApiResult<*>> {
        lock.lock(null)
        try {
            Logger.debug(tag, "downloadAsrModels $language")
            // A running Play Store job is returned without looking at the requested language.
            storeJob?.let {
                Logger.debug(tag, "StoreJob $language already exist")
                return it
            }

            jobs[language]?.let {
                Logger.debug(tag, "Job $language already exist")
                return it
            }

            // Set once the Play Store download has started
            val isStoreJob = Ref.BooleanRef()
            // When isS3Enabled is true, HTTP is used at once. Otherwise the Play Store is tried,
            // and any exception falls back to HTTP after reporting the asset-pack error code when
            // there is one.
            val downloadFlow: Flow<WebApiResult<*>> = if (isS3Enabled()) {
                planAssetDownload(language)
            } else {
                try {
                    downloadFromPlayStore(language).also { isStoreJob.element = true }
                } catch (e: Exception) {
                    Logger.info(tag, "Error downloadAsrModelFromPlayStore $e")
                    val reason = if (e is AssetPackException) "AssetPackException#" + e.errorCode else e.toString()
                    IntelligenceAnalytics.reportError(Tag.Asr, reason)
                    planAssetDownload(language)
                }
            }


            // The job is shared in the app scope, so later callers get the same running download.
            // It starts with its first collector, which so sees every status from "loading" on.
            val job = downloadFlow.flowOn(Dispatchers.IO)
                .onEach(DownloadCompletionBlock(isStoreJob, language))
                .shareIn(AppScope.scope, SharingStarted.Lazily, 1)

            // Only a Play Store download that started is cached as storeJob; HTTP jobs are cached
            // per language.
            if (isStoreJob.element) {
                storeJob = job
            } else {
                jobs[language] = job
            }
            return job
        } finally {
            // Released in finally, so neither an early return nor an exception leaves the mutex
            // held.
            lock.unlock(null)
        }
    }


    /**
     * True only when the loaded config's asrRemoteStorage equals S3, so a null config or feature
     * gives false. A failed load reports FAIL_TO_FETCH_CONFIG and returns true, which sends
     * downloads over HTTP.
     */
    suspend fun isS3Enabled(): Boolean {
        return try {
            val isS3Enabled = UserSessionManager.loadUserConfig()
                ?.features?.asrRemoteStorage == "S3"
            isS3Enabled
        } catch (theException: Exception) {
            val errorType = "FAIL_TO_FETCH_CONFIG"
            Logger.warn(tag,"Failed to fetch user config $theException")
            IntelligenceAnalytics.reportError(tag, errorType)
            true
        }

    }

}
