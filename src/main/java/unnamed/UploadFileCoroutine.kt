package unnamed

import java.io.File
import io.flutter.plugin.common.EventChannel

class UploadFileCoroutine(
    val file: File,
    val key: String,
    val bucket: String,
) : suspend (UploadScope) -> Unit {

    override suspend fun invoke(scope: UploadScope) {
        try {
            // The setup block runs on the background dispatcher before transferUtility is read.
            CoroutineUtils.runIn(DispatcherProvider.background, UploadSetupBlock(2, null))

            // A null utility throws into the catch, which reports the failure instead of
            // uploading.
            val transferUtility = FileUploader.transferUtility
                ?: throw Exception("create s3 transfer error")

            AppLogger.info(FileUploader.TAG, "Begin upload ${file.path} to $key")
            val transferObserver = transferUtility.upload(bucket, key, file)
            (scope as EventChannel).offer(UploadProgressEvent(transferObserver.id))
            transferObserver.setTransferListener(UploadTransferListener(transferObserver, scope))
        } catch (e1: Exception) {
            AppLogger.error(FileUploader.TAG, "uploadFile error: $e1")

            // Failure sends a progress event with id -1, then the mapped error, then closes the
            // scope.
            val channel = scope as EventChannel
            channel.offer(UploadProgressEvent(-1))
            channel.offer(UploadFailedEvent(ErrorMapper.fromException(e1), -1))
            (scope as ClosableScope).close(null)
        }

        // Suspends until the scope is closed, on both the success and the failure path.
        ScopeAwait.awaitClose(scope, CloseCallbacks.uploadClose)
    }
}
