package unnamed

import com.rennovel.foundation.network.ServerEnvironment

import java.io.File

class AiZoomUploadTask(
    private val aiZoomStore: AiZoomStore,
    private val beats: List<AudioBeat?>,
    private val cacheFileName: String,
    private val key: String
) {
    suspend fun run(): TaskResult? {
        val cacheFolder = StorageFolders.getCacheFolder()
        val tempDir = File(cacheFolder, "aiZoom")
        if (!tempDir.exists()) tempDir.mkdirs()
        // Returns null without uploading if serialization yields null.
        val json = JsonUtils.toJson(List::class.java, beats) ?: return null
        val tempFile = File(StorageFolders.getCacheFolder(), "aiZoom/$cacheFileName")
        tempFile.writeText(json)
        // Exhaustive over ServerEnvironment, so a new environment needs its bucket added here.
        val bucket = when (NetworkConfig.environment) {
            ServerEnvironment.Production -> "bl-us-west-2-prod"
            ServerEnvironment.Development -> "bl-us-west-2-dev"
            ServerEnvironment.Staging -> "bl-us-west-2-staging"
        }
        val result = AwsTransferManager.createTransferFlow(tempFile, bucket, key)
            .awaitFlowResult(AwaitFlowPredicate(2, null)) ?: return null
        // The temp file is only deleted after a non-null result; a null result returns before
        // this.
        if (tempFile.exists()) tempFile.delete()
        return result
    }
}
