/*
 * Suspends 16 ms through waitMillis, then passes the current System.nanoTime reading to block as a
 * frame time and returns its result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class FrameTimeLambda(
    private val block: (Long) -> Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        waitMillis(16L)
        val frameNanos: Long = System.nanoTime()
        return block(frameNanos)
    }
}
