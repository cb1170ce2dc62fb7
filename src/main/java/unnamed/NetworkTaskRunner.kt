/*
 * Holds a callable together with the executors it runs on. startRequest submits a RequestTask
 * wrapping this runner and the callback to networkRequestExecutor and returns the Future, which
 * can be waited on or cancelled. The companion derives pool sizes from the processor count once,
 * when the class loads.
 */
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

class NetworkTaskRunner(
    @JvmField val callable: Callable<*>,
    @JvmField val networkRequestExecutor: ExecutorService,
    @JvmField val completionExecutor: Executor
) {

    fun startRequest(callback: ResponseCallback?): Future<*> {
        return networkRequestExecutor.submit(RequestTask(10, this, callback))
    }

    companion object {
        @JvmField
        var sharedNetworkExecutor: ExecutorService? = null
        @JvmField
        var sharedCompletionExecutor: Executor? = null
        @JvmField
        val corePoolSize: Int
        @JvmField
        val maxPoolSize: Int
        @JvmField
        val keepAliveTime: Long

        init {
            // With 4 processors, the core size is 4 + 2 = 6 and the maximum is 4 * 2 + 2 = 10.
            // keepAliveTime is 1, with no unit stated here.
            val availableProcessors = Runtime.getRuntime().availableProcessors()
            corePoolSize = availableProcessors + 2
            maxPoolSize = availableProcessors * 2 + 2
            keepAliveTime = 1L
        }
    }
}
