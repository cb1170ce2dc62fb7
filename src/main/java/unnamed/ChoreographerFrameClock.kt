/*
 * Suspends the caller until the next frame of the shared Choreographer, runs the block with that
 * frame's time in nanoseconds, and resumes with the block's result. A cancelled wait unregisters
 * its frame callback.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object ChoreographerFrameClock : r47 {
    /**
     * getInstance returns the Choreographer of the calling thread's looper, so it is fetched on
     * the main thread once, while the object initializes, with runBlocking holding the
     * initializing thread until that is done.
     */
    val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) {
        Choreographer.getInstance()
    }

    override suspend fun <R> j(block: (frameTimeNanos: Long) -> R): R {
        return suspendCancellableCoroutine<R> { cont ->
            val callback = Choreographer.FrameCallback { frameTimeNanos ->
                cont.resume(block(frameTimeNanos))
            }
            // Register the callback
            choreographer.postFrameCallback(callback)

            // Remove the callback if the coroutine is cancelled
            cont.invokeOnCancellation {
                choreographer.removeFrameCallback(callback)
            }
        }
    }
}
