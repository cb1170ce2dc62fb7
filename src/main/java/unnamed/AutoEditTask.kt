package unnamed

import com.rennovel.vlogger.android.clip.aiedit.AiText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The AI highlights of the shot's captions: their texts go up as [fileName] to [remotePath], the
 * server's highlights are polled, then [onSuccess] or [onFail] runs on the main thread.
 */
class AutoEditTask(
    private val viewModel: CaptionEditViewModel,
    private val uploadList: List<AiText>,
    private val fileName: String,
    private val remotePath: String,
    private val onSuccess: () -> Any,
    private val onFail: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = viewModel.writeHighlightFile(fileName, uploadList)
        // The upload runs while its transfer flow is collected, until it ends.
        val done = file != null && (viewModel.uploadFile(file, remotePath) as Flow<*>).first { it is TaskSuccess || it is TaskFailure } is TaskSuccess &&
            viewModel.pollHighlightResult(remotePath, uploadList, viewModel.captionLanguage)
        withContext(Dispatchers.Main) {
            viewModel.autoEditLoading.value = false
            viewModel.autoEdited = done
            if (done) onSuccess() else onFail(null)
        }
    }
}
