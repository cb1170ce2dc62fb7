package unnamed

import java.io.File

suspend fun loadFile(
    input: AudioExportTask, params: AudioExtractParams, presenter: ProgressPresenter, index: Int,
): CoroutineJob {
    val task = TaskInfo(params.inputPath, File(params.outputPath), -1, 0)

    val result = withContext(input.context) {
        input.onProgress.invoke(task)
    }

    // Any result other than ErrorResult counts as success.
    val isSuccess = result !is ErrorResult
    if (isSuccess) {
        presenter.updateProgress(index, 1f)
    }

    val scope = AppScope
    val defaultDispatcher = DEFAULT_DISPATCHER
    // Final progress is posted again in a separate job: 1 on success, 0 on failure.
    return scope.launch(CONTEXT_PARAM) {
        presenter.updateProgress(index, if (isSuccess) 1f else 0f)
    }
}
