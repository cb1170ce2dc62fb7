/*
 * Uploads one local file to a bucket path by collecting a transfer flow. A new UploadCollector
 * receives dealResult, the listener, the local path and onResult for that flow.
 */
package unnamed

import com.rennovel.foundation.log.Log.Tag
import java.io.File

private val LOG_TAG = Tag.AWS

/**
 * 单个文件上传
 */
class FileUploadLambda(
    val bucket: String,
    val remoteUrl: String,
    val localPath: String,
    val dealResult: Boolean,
    val trackListener: FlutterApiHolder,
    val onResult: (Result<String>) -> Unit,
) {

    suspend operator fun invoke() {
        Logger.info(LOG_TAG, "upload file to bucket $bucket remote url = $remoteUrl")
        val localFile = File(localPath)
        val flow = AwsTransferManager.createTransferFlow(localFile, bucket, remoteUrl)
        flow.collect(
            UploadCollector(dealResult, trackListener, localPath, onResult)
        )
    }
}
