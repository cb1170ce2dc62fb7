/*
 * Uploads AI text for zoom planning on the IO dispatcher, then asks the planner for zoom ranges
 * and reports the result through one of the two callbacks.
 */
package unnamed

import com.rennovel.vlogger.android.clip.aiedit.AiText
import com.rennovel.vlogger.android.clip.entity.asr.Phrase
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun submitRequest(
    viewModel: CaptionEditViewModel,
    files: List<*>,
    title: String,
    description: String,
    tags: List<*>,
    options: RecognitionLanguage,
    onFailure: (String?) -> Unit,
    onSuccess: () -> Unit
) {
    val result = withContext(
        Dispatchers.IO
    ) {
        AiZoomUploadTask(
            viewModel.autoZoomPlanner,
            files.map { it as AiText? },
            title,
            description
        ).run()
    }
    // A result that is neither TaskSuccess nor TaskFailure calls neither callback. A failure
    // passes the text of its error.
    if (result !is TaskSuccess) {
        if (result is TaskFailure) {
            onFailure(result.error.toString())
        }
    } else {
        val shotText = viewModel.autoZoomPlanner.requestZoomRanges(description, tags.map { it as Phrase }, options)
        // A false answer from requestZoomRanges reports failure with a null message.
        if (shotText) {
            onSuccess()
        } else {
            onFailure(null)
        }
    }
    // Runs on every path, clearing the loading flag after any callback.
    viewModel.aiZoomLoading.value = false
}
