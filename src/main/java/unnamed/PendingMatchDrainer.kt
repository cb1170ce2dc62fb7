/*
 * Runs an endless coroutine loop that suspends until manager.w() reports work, then, when
 * go8.r(manager) is true, emits a DispatchLambda2 built over this drainer's buffers to collector
 * and moves the queued reference entries out of manager.k and manager.l. Every read or change of
 * the manager's queues happens while holding manager.b. The buffers are created once and passed to
 * each emitted lambda, so they are reused across frames.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Loop that waits for work on [manager], runs a frame through [collector] while changes are
 * pending and then drains the queued references.
 */
class PendingMatchDrainer(
    private val manager: go8,
    private val collector: SharedState
) {

    companion object {
        @JvmStatic
        fun drainPending(target: MutableList<Any?>, manager: go8) {
            target.clear()
            synchronized(manager.b) {
                val items = manager.j
                for (i in 0 until items.size) {
                    target.add(items[i])
                }
                manager.j.clear()
            }
        }

        @JvmStatic
        fun clearBuffers(
            first: MutableList<Any?>,
            second: MutableList<Any?>,
            third: MutableList<Any?>,
            firstSet: MutableSet<Any?>,
            secondSet: MutableSet<Any?>,
            firstTracker: IdentityHashSet,
            secondTracker: IdentityHashSet
        ) {
            // Empties all seven collections in place so the same instances can be refilled.
            first.clear()
            second.clear()
            third.clear()
            firstSet.clear()
            secondSet.clear()
            firstTracker.clear()
            secondTracker.clear()
        }
    }

    private val itemBuffer = ArrayList<Any?>()

    private val resultBuffer = ArrayList<Any?>()

    private val idBuffer = ArrayList<Any?>()

    private val activeKeys = LinkedHashSet<Any?>()

    private val pendingKeys = LinkedHashSet<Any?>()

    private val primaryTracker = IdentityHashSet()

    private val secondaryTracker = IdentityHashSet()

    suspend fun run() {
        while (true) {
            synchronized(manager.b) {
            }
            // manager.w() is checked outside the lock and again inside it before the continuation
            // is stored, so work arriving between the two checks resumes at once instead of being
            // missed.
            if (!manager.w()) {
                // Suspend until work is available; the continuation is stored for the manager to resume.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val ready = synchronized(manager.b) {
                        if (manager.w()) {
                            true
                        } else {
                            manager.o = continuation
                            false
                        }
                    }
                    if (ready) {
                        continuation.resume(Unit)
                    }
                }
            }
            // A frame is emitted only when go8.r(manager) returns true; otherwise the loop goes
            // back to waiting.
            if (go8.r(manager)) {
                collector.emit(
                    DispatchLambda2(
                        manager,
                        primaryTracker,
                        secondaryTracker,
                        itemBuffer,
                        resultBuffer,
                        activeKeys,
                        idBuffer,
                        pendingKeys
                    )
                )
                drain()
            }
        }
    }

    private fun drain() {
        val pending = synchronized(manager.b) {
            if (!manager.k.isEmpty()) {
                // All lists in manager.k are flattened into one, and each reference is paired with
                // its manager.l entry before both maps are cleared.
                val references = manager.k.values.flatten()
                manager.k.clear()
                val pairs = ArrayList<Pair<Any?, Any?>>(references.size)
                for (i in 0 until references.size) {
                    val reference = references[i]
                    pairs.add(reference to manager.l[reference])
                }
                manager.l.clear()
                pairs
            } else {
                emptyList()
            }
        }
        // The drained entries are not used any further.
        for (i in 0 until pending.size) {
            val (reference, state) = pending[i]
        }
    }
}
