package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands a single file's upload on to the Dart side's AWS service: its progress, and, when
 * [dealResult] is set, its success; [onResult] gets the uploaded file's path, or the failure.
 */
class UploadCollector(
    val dealResult: Boolean,
    val trackListener: FlutterApiHolder,
    val localPath: String,
    val onResult: (Result<String>) -> Unit,
) : FlowCollector<DownloadEvent> {
    override suspend fun emit(value: DownloadEvent) {
        when (value) {
            is UploadProgress -> UploadProgressReporter(trackListener, value).reportProgress()
            is TaskSuccess -> {
                if (dealResult) ChangeNotifier(trackListener, value)
                onResult(Result.success(localPath))
            }
            is TaskFailure -> onResult(Result.failure(IllegalStateException(value.toString())))
        }
    }
}
