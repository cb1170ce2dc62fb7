package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/**
 * Runs [block] with the mutex of [mutexHolder] locked. A running mutation whose priority is not
 * higher than [mutatePriority] is cancelled; otherwise the current call is cancelled.
 */
internal class PrioritizedMutateLambda<R>(
    private val mutatePriority: MutatePriority,
    private val mutexHolder: MutatorMutex,
    private val block: suspend () -> R,
) {

    suspend operator fun invoke(scope: CoroutineScope): R {
        // The `!!` throws when the scope's context has no Job, so this must run inside a coroutine
        // with a Job.
        val mutationHandle = MutationHandle(mutatePriority, scope.coroutineContext[Job]!!)
        val currentMutationRef = mutexHolder.currentMutation
        // Retry until this mutation is installed or a higher-priority one is found.
        while (true) {
            val oldMutation = currentMutationRef.get()
            if (
                oldMutation != null &&
                mutationHandle.priority < oldMutation.priority
            ) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // The compare-and-set fails if another caller swapped the slot after the read; the
            // loop then rereads and checks the priority again.
            if (currentMutationRef.compareAndSet(oldMutation, mutationHandle)) {
                oldMutation?.job?.cancel()
                break
            }
        }
        val mutex = mutexHolder.mutex
        // The lock is taken only after the older mutation is cancelled, so this call waits until
        // that one releases the mutex.
        mutex.lock(null)
        try {
            try {
                return block.invoke()
            } finally {
                // Clears the slot only if it still holds this handle, so a newer mutation that
                // replaced it stays recorded.
                currentMutationRef.compareAndSet(mutationHandle, null)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
