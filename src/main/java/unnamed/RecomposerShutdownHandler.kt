/*
 * Runs when the recomposer's effect job completes and moves the host toward shutdown, wrapping the
 * job's cause in a CancellationException. With a runner job present, the state becomes
 * ShuttingDown, the runner is cancelled and a completion action is registered. Without one, the
 * host records the cause and goes straight to ShutDown.
 */
package unnamed

import java.util.concurrent.CancellationException

class RecomposerShutdownHandler(
    private val host: RecomposerHost
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        val cause = throwable
        val cancellationException = CancellationException("Recomposer effect job completed")
        cancellationException.initCause(cause)
        val recomposer = host
        // runnerJob and the state are read and changed under stateLock, so the check and the
        // transition happen as one step.
        synchronized(recomposer.stateLock) {
            val runnerJob = recomposer.runnerJob
            if (runnerJob != null) {
                recomposer.stateFlow.setValue(HostState.ShuttingDown)
                runnerJob.cancel(cancellationException)
                recomposer.pendingContinuation = null
                val completion = CompletionAction(14, recomposer, throwable)
                (runnerJob as CancellableJob).onCompletion(completion)
            } else {
                recomposer.closeCause = cancellationException
                recomposer.stateFlow.setValue(HostState.ShutDown)
            }
        }
    }
}
