/*
 * Runs an extraction task in the input's context and treats any result other than ErrorResult as
 * success. It then returns a main-thread job that sets the entry's progress to 1 or 0.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlinx.coroutines.Dispatchers

suspend fun loadFile(
    input: AudioExportTask, params: AudioExtractParams, presenter: ProgressPresenter, index: Int,
): Job {
    val task = TaskInfo(params.inputPath, File(params.outputPath), -1, 0)

    val result = withContext(input.context) {
        DeferredInvokeLambda(input, task)
    }

    val isSuccess = result !is ErrorResult
    if (isSuccess) {
        ProgressPresenter.updateProgress(presenter, index, 1f)
    }

    return AppScope.launch(Dispatchers.Main) {
        ProgressPresenter.updateProgress(presenter, index, if (isSuccess) 1f else 0f)
    }
}
