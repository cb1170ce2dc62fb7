/*
 * Runs S3 upload tasks on a single-thread executor scope, whose SupervisorJob stops one failed
 * child from cancelling the others. process collects the transfer flow to its end, then calls the
 * listener, then deletes the file.
 */
package unnamed

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object MediaFileWorker {
    @JvmField
    val scope: CoroutineScope

    init {
        val service = Executors.newSingleThreadExecutor()
        scope = CoroutineScope(
            service.asCoroutineDispatcher().plus(SupervisorJob())
        )
    }

    suspend fun process(task: S3UploadTask) {
        val flow = AwsTransferManager.createTransferFlow(task.file, task.bucket, task.objectKey)
        flow.collect(UploadResultCollector)
        task.listener?.invoke()
        // The local file is removed once the transfer completes
        task.file.delete()
    }
}
