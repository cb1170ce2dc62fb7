/*
 * Posts a CompletionTask wrapping the completion handler onto the owner's executor; kind 0 passes
 * code 0 and every other kind passes 1.
 */
package unnamed

/** 将 completion 回调投递到执行器上。 */
class CompletionRunnable(
    val owner: AccountSession,
    val completionHandler: ResultCallback2,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (owner.taskExecutor as TaskExecutorImpl).executor.execute(CompletionTask(0, completionHandler))
            else -> (owner.taskExecutor as TaskExecutorImpl).executor.execute(CompletionTask(1, completionHandler))
        }
    }
}
