package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class MutexMutateLambda(
    private val priority: MutationPriority,
    private val holder: MutationHolder,
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    /**
     * Runs [block] while holding the mutex of [holder], recording this mutation in [holder] with
     * [priority].
     *
     * If a mutation of higher priority is recorded, this call is cancelled. Otherwise this mutation
     * replaces the recorded one, whose job is cancelled, and this call waits for the mutex before
     * running [block].
     *
     * When [block] returns or throws, the record of this mutation is cleared and the mutex is
     * unlocked; an exception is rethrown to the caller.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        // The caller's Job is recorded so a later mutation of equal or higher priority can cancel
        // this one; a scope without a Job throws here.
        val localJob = coroutineScope.coroutineContext[Job]!!

        val newMutation =
            MutationTicket(priority, localJob)

        // Retry until this ticket is installed by compare-and-set. An equal priority also replaces
        // the recorded mutation; only a strictly higher one rejects this call.
        while (true) {
            val oldMutation = holder.currentMutation.get()
            if (oldMutation == null ||
                newMutation.priority >= oldMutation.priority
            ) {
                if (holder.currentMutation.compareAndSet(oldMutation, newMutation)) {
                    // CAS succeeded, cancel the replaced mutation's job
                    oldMutation?.job?.cancel(
                        MutationCancelSignal(0, 0)
                    )
                    break
                }
            } else {
                // new request has a lower priority, cancelling...
                throw CancellationException(
                    "Current mutation had a higher priority"
                )
            }
        }

        val mutex = holder.mutex
        // The mutex is taken only after the ticket is installed, so the replaced mutation is
        // already cancelled while this call waits.
        mutex.lock(null)

        try {
            return block.invoke()
        } finally {
            val oldMutation = newMutation
            // by looping here we only give up our right to clean up if
            // a) success, we swapped it out ourselves
            // b) fail, someone else has taken ownership of the mutex
            while (!holder.currentMutation.compareAndSet(oldMutation, null) &&
                holder.currentMutation.get() == oldMutation
            );

            // Unlocking comes after the record is cleared, so the next holder never finds this
            // ticket still recorded.
            mutex.unlock(null)
        }
    }
}
