/*
 * Exports the highlight data for the given filenames to a file, stops if the scope has been
 * cancelled, then saves that file under the given preference name. It collects the save flow with
 * an ExportResultCollector that receives the file, view model, filenames, scope and both
 * callbacks.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 导出高亮文件后保存，并把结果交给 [ExportResultCollector] 处理。
 */
suspend fun downloadFileLambda(
    captionEditViewModel: CaptionEditViewModel,
    filenames: List<String>,
    param: String,
    yogaRef: String,
    onStart: () -> Unit,
    onProgress: (DownloadEvent) -> Unit,
    scope: CoroutineScope,
) {
    // 1. 导出高亮文件
    val folderFile: File = captionEditViewModel.captionHighlightManager.exportHighlightFile(param, filenames) ?: return

    // Throws CancellationException if the scope was cancelled during the export, so a cancelled
    // job never starts saving.
    scope.ensureActive()

    // 2. 保存高亮文件
    val downloadFlow = captionEditViewModel.captionHighlightManager.saveHighlightFileSuspend(
        file = folderFile,
        preferenceName = yogaRef,
    )
    downloadFlow.collect(
        ExportResultCollector(
            file = folderFile,
            viewModel = captionEditViewModel,
            preferenceName = yogaRef,
            filenames = filenames,
            scope = scope,
            onStart = onStart,
            onProgress = onProgress,
        )
    )
}
