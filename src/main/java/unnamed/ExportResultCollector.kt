/*
 * Handles each download event from a flow. On TaskSuccess it deletes the file if it exists,
 * translates the segments into the view model's caption language, and then switches to
 * Dispatchers.Main to run a lambda built from onSuccess or onFailure. On TaskFailure it deletes
 * the file and switches to Main with a lambda holding onFailure and that failure. Both of these
 * outcomes then post false to errorLive. Any other event only calls ScopeUtils.ensureActive on the
 * scope.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ExportResultCollector(
    val file: File,
    val viewModel: CaptionEditViewModel,
    val sourcePath: String,
    val segments: List<Any>,
    val scope: CoroutineScope,
    val onSuccess: () -> Unit,
    val onFailure: (TaskFailure) -> Unit
) : FlowCollector2<DownloadEvent> {
    suspend fun handleState(l: DownloadEvent) {
        if (l is TaskSuccess) {
            if (file.exists()) {
                file.delete()
            }
            // Translate the captions once the download has finished
            val service = viewModel.captionService
            val u = viewModel.getCaptionLanguage()
            if (service.translateCaptionsSuspend(sourcePath, segments, u)) {
                Coroutines.withContext(Dispatchers.Main, SuccessCallbackLambda(onSuccess, null))
            } else {
                Coroutines.withContext(Dispatchers.Main, FailureCallbackLambda(onFailure, null))
            }
            // Posted after the Main callback returns, on the success path and also when
            // translation fails.
            viewModel.errorLive.postValue(false)
        } else if (l is TaskFailure) {
            if (file.exists()) {
                file.delete()
            }
            Coroutines.withContext(Dispatchers.Main, ErrorCallbackLambda(onFailure, l, null))
            viewModel.errorLive.postValue(false)
        } else {
            ScopeUtils.ensureActive(scope)
        }
    }

    override suspend fun emit(value: DownloadEvent) {
        handleState(value)
    }
}
