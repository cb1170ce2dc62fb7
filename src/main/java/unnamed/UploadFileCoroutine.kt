/*
 * Uploads a file to a bucket under a key and reports progress through a producer channel.
 * Credentials are refreshed first; the transfer id is sent, then a transfer listener takes over
 * the reporting.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext

class UploadFileCoroutine(
    val file: File,
    val key: String,
    val bucket: String,
) : suspend (ProducerScope<DownloadEvent>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<DownloadEvent>) {
        try {
            // The credentials are refreshed on the background dispatcher before transferUtility is
            // read.
            withContext(Dispatchers.Default) { with(AwsCredentialsRefresher()) { refresh() } }

            val transferUtility = AwsTransferManager.transferUtility
                ?: throw Exception("create s3 transfer error")

            Logger.info(AwsTransferManager.LOG_TAG, "Begin upload ${file.path} to $key")
            val transferObserver = transferUtility.upload(bucket, key, file)
            scope.trySend(UploadProgressEvent(transferObserver.id))
            transferObserver.setTransferListener(UploadTransferListener(transferObserver, scope))
        } catch (e: Exception) {
            Logger.error(AwsTransferManager.LOG_TAG, "uploadFile error: $e")

            // On failure, id -1 and a TaskFailure are sent and the channel is closed so awaitClose
            // returns.
            scope.trySend(UploadProgressEvent(-1))
            scope.trySend(TaskFailure(UnknownError(e), -1))
            scope.close(null)
        }

        // Suspends until the channel is closed, keeping the producer alive while the listener
        // sends events.
        scope.awaitClose { }
    }
}
