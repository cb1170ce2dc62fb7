package unnamed

import java.util.concurrent.Executors

object MediaFileWorker {
    @JvmField
    val scope: AppScope

    /**
     * A single-thread executor means the work on this scope runs one task at a time.
     */
    init {
        val service = Executors.newSingleThreadExecutor()
        scope = ScopeUtils.createScope(
            ExecutorDispatcher(service).plus(UiHelpers2.createEmptyState())
        )
    }

    suspend fun download(task: TransferTask) {
        val flow = UiHelpers2.prepareFlow(UiHelpers2.buildFlow(FileTransferLambda(task.file, task.target, null)))
        flow.collect(TaskProgressCollector(task, 0))
    }

    /**
     * The file is deleted only after collect returns. If the upload flow throws, the file is kept.
     */
    suspend fun upload(task: TransferTask) {
        val flow = TransferClient.upload(task.file, task.key, task.target)
        flow.collect(TaskProgressCollector(task, 1))
        // The local file is removed once the transfer completes
        task.file.delete()
    }
}
