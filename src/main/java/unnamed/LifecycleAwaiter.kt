/*
 * Bridges Lifecycle observation to coroutines by registering a ResumeObserver that holds the
 * suspended continuation.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this lifecycle reaches at least the STARTED state.
 */
suspend fun Lifecycle.awaitStarted(): Unit {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    // Kept outside the suspend block so finally removes the observer after a resume, a
    // cancellation or an exception alike.
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine { cont ->
            val resumeObserver = ResumeObserver(cont)
            observer = resumeObserver
            addObserver(resumeObserver)
        }
    } finally {
        observer?.let { removeObserver(it) }
    }
}
