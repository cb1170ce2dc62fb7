package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OneShotSuspender: SuspendGate {
    /**
     * Holds only the latest waiter. Each waiter releases the one before it once resumed, so
     * resumes run as a chain.
     */
    var completion: Continuation<Unit>? = null
    var started = false

    suspend fun awaitOnce() {
        // Once started is set, callers pass through without suspending.
        if(started)
            return

        // The caller that waited before is released once this one is resumed
        val oldCompletion = completion
        suspendCoroutine<Unit> {
            completion = it
        }
        oldCompletion?.resume(Unit)
    }
}
