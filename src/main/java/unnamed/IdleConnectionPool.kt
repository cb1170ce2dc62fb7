/*
 * Keeps a concurrent queue of pooled connections and hands an eligible one to a call. It also
 * finds calls that were garbage-collected without being closed. The task queue and its cleanup
 * task are created with the pool. The keep-alive is five units of the given TimeUnit, stored in
 * nanoseconds for idle timing.
 */
package unnamed

import java.lang.ref.Reference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class IdleConnectionPool(taskRunner: TaskScheduler, timeUnit: TimeUnit) {
    @JvmField
    val maxIdleConnections: Int = 5

    /**
     * For example, TimeUnit.MINUTES gives 300,000,000,000 ns and TimeUnit.SECONDS gives
     * 5,000,000,000 ns.
     */
    @JvmField
    val keepAliveNanos: Long = timeUnit.toNanos(5L)

    @JvmField
    val taskQueue: TaskLane = taskRunner.newQueue()

    @JvmField
    val cleanupTask: PoolCleanupTask =
        PoolCleanupTask(2, BracketJoiner.join(StringBuilder(), HttpUtils.clientName, " ConnectionPool"), this)

    @JvmField
    val connections: ConcurrentLinkedQueue<PooledConnection> = ConcurrentLinkedQueue()

    /**
     * Drops call references that were garbage-collected without being closed and returns the
     * number of calls still using [connection].
     */
    fun pruneAndCountAllocations(connection: PooledConnection, now: Long): Int {
        val references = connection.calls
        var i = 0
        // The index only advances past live references. After removeAt, the same index holds the
        // next element, so no entry is skipped.
        while (i < references.size) {
            val reference = references[i] as Reference<*>
            if (reference.get() != null) {
                i++
                continue
            }
            val weakRef = reference as TaggedWeakReference
            val message = "A connection to " + connection.route.address.url +
                " was leaked. Did you forget to close a response body?"
            // The leak is logged with the stack trace captured in the weak reference, then that
            // reference is removed.
            PlatformBase.trackingState.logLeak(weakRef.callStackTrace, message)
            references.removeAt(i)
            // Once a leak is seen, the connection accepts no new exchanges, even while other calls
            // still use it.
            connection.noNewExchanges = true
            if (references.isEmpty()) {
                // Setting idleAtNs back by the whole keep-alive makes the connection look idle for
                // its full keep-alive as of now.
                connection.idleAtNs = now - keepAliveNanos
                return 0
            }
        }
        return references.size
    }

    fun tryAcquire(address: Endpoint, call: HttpCall, routes: ArrayList<*>?, requireMultiplexed: Boolean): Boolean {
        for (connection in connections) {
            synchronized(connection) {
                // When multiplexing is required, connections without an http2Connection are passed
                // over; otherwise isEligible alone decides.
                val unusable = requireMultiplexed && connection.http2Connection == null ||
                    !connection.isEligible(address, routes)
                if (!unusable) {
                    // The check and the acquire both run under the connection's lock, and the
                    // first usable connection in queue order wins.
                    call.acquire(connection)
                    return true
                }
            }
        }
        return false
    }
}
