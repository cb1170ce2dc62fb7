/*
 * Wraps another SharedState so that runExclusive first waits until the gate is open, then hands
 * the block to the wrapped state.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class MutexContextElement(private val delegate: SharedState) : SharedState {

    private val gate = ExclusiveGate()

    override suspend fun runExclusive(block: suspend () -> Any?): Any? {

        val lock = gate.lock

        val isOpen: Boolean

        synchronized(lock) { isOpen = gate.open }

        if (!isOpen) {

            suspendCancellableCoroutine<Unit> {

                // Open is checked again under the lock before queueing, so an opening between the
                // first check and here resumes at once instead of leaving the waiter queued.
                synchronized(gate.lock) { if (gate.open) it.resume(Unit) else gate.waiters += it }

                it.invokeOnCancellation(IndexedCallback(13, gate, it))

            }

        }

        return delegate.runExclusive(block)

    }

}
