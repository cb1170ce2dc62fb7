/*
 * Serializes the beat list to JSON in a cache file, uploads that file under key to a storage
 * bucket chosen by the server environment, and returns the first terminal upload event; the
 * temporary file is removed once that event arrives.
 */
package unnamed

import com.rennovel.foundation.network.ServerEnvironment

import com.rennovel.vlogger.android.clip.aiedit.AiText
import java.io.File
import kotlinx.coroutines.flow.first

class AiZoomUploadTask(
    private val aiZoomStore: AutoZoomPlanner,
    private val beats: List<AiText?>,
    private val cacheFileName: String,
    private val key: String
) {
    suspend fun run(): DownloadEvent? {
        val cacheFolder = StorageFolders.cacheFolder
        val tempDir = File(cacheFolder, "aiZoom")
        if (!tempDir.exists()) tempDir.mkdirs()
        // A null JSON result ends the task with null before any file is written.
        val json = JsonUtils.toJson(List::class.java, beats) ?: return null
        val tempFile = File(StorageFolders.cacheFolder, "aiZoom/$cacheFileName")
        tempFile.writeText(json)
        val bucket = when (NetworkConfig.environment) {
            ServerEnvironment.Production -> "bl-us-west-2-prod"
            ServerEnvironment.Development -> "bl-us-west-2-dev"
            ServerEnvironment.Staging -> "bl-us-west-2-staging"
        }
        // Waits only for a success or failure event; any other events emitted before it are
        // skipped.
        val result = AwsTransferManager.createTransferFlow(tempFile, bucket, key)
            .first { it is TaskSuccess || it is TaskFailure }
        if (tempFile.exists()) tempFile.delete()
        return result
    }
}
