/*
 * Downloads the file at source into the cache folder, naming it after versionName with an .apk
 * suffix, and collects the download flow with an ExportCollector built around callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ExportApkCoroutine(
    val source: String,
    val versionName: String,
    val callback: ExportCallback,
) {
    suspend fun run(receiver: CoroutineScope) {
        val cacheDir = getCacheFolder()
        val downloadFlow = FileDownloader.downloadFile(
            url = source,
            fileName = "vlogger_" + versionName + ".apk",
            destinationDir = cacheDir,
        )
        val collector = ExportCollector(callback, 2)
        downloadFlow.collect(collector)
    }
}
