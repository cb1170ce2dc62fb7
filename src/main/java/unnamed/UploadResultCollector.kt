/*
 * A flow collector that only logs how an upload ended.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs how an upload ended.
 */
object UploadResultCollector : FlowCollector<DownloadEvent> {
    val shared: UploadResultCollector get() = this

    override suspend fun emit(value: DownloadEvent) {
        // Any other DownloadEvent, such as UploadProgress, matches neither branch and is dropped.
        when (value) {
            is TaskSuccess -> Logger.info(AwsTransferManager.LOG_TAG, "Upload done: ${value.taskID}")
            is TaskFailure -> Logger.warn(AwsTransferManager.LOG_TAG, "Upload failed: $value")
        }
    }
}
