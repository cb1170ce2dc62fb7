/*
 * Cancels its coroutine context's Job once the tracked lifecycle is destroyed. This happens at
 * construction if it is already destroyed, or otherwise on a state change at or below DESTROYED,
 * which also unregisters this listener.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class LifecycleJobCanceller(private val lifecycle: LifecycleTracker, override val coroutineContext: CoroutineContext) : LifecycleEventListener, CoroutineHost {

    init {
        if (lifecycle.getCurrentState() === LifecycleState.DESTROYED) {
            coroutineContext[JobKey]?.cancel(null)
        }
    }

    override fun onStateChanged(source: FragmentLifecycleOwner, event: LifecycleEventType) {
        if (lifecycle.getCurrentState() <= LifecycleState.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext[JobKey]?.cancel(null)
        }
    }
}
