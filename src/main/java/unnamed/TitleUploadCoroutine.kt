/*
 * Serialises titles to JSON in a cache file, then uploads that file under objectKey to a bucket
 * picked by the current server environment. UploadCollector handles the transfer events and the
 * callbacks.
 */
package unnamed

import com.rennovel.foundation.network.ServerEnvironment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class TitleUploadCoroutine(
    private val titles: List<AiTitleUseCase.AiTitle>,
    private val repository: TitleRepository,
    private val fileName: String,
    private val objectKey: String,
    private val description: String,
    private val onSuccess: (AiTitleResponse) -> Unit,
    private val onError: (Throwable?) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val modelTitles = titles.toAiTexts()
        // Creates the aiTitle folder first, so that writing the file inside it can succeed.
        val file = File(StorageFolders.getCacheFolder(), "aiTitle").also { if (it.exists().not()) it.mkdirs() }
        // If serialisation yields null, the method returns quietly and calls neither onSuccess nor
        // onError.
        val fileData = JsonUtils.toJson<List<AiText>>(modelTitles)?.let { data ->
            File(StorageFolders.getCacheFolder(), "aiTitle/$fileName").apply { writeText(data) }
        } ?: return

        // Cancellation is checked after the file is written, so a cancelled scope stops before any
        // upload starts.
        scope.ensureActive()

        val bucketName = when (NetworkConfig.getEnvironment()) {
            ServerEnvironment.Staging -> "bl-us-west-2-staging"
            ServerEnvironment.Development -> "bl-us-west-2-dev"
            ServerEnvironment.Production -> "bl-us-west-2-prod"
        }

        AwsTransferManager.createTransferFlow(fileData, bucketName, objectKey)
            .collect(UploadCollector(fileData, repository, objectKey, description, scope, onSuccess, onError))
    }
}
