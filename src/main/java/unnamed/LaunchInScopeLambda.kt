package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Returns without waiting for run; cancelling the scope cancels it.
 */
private class LaunchInScopeLambda(val controller: SequenceController) {
    // Starts the controller's work as a child job of the given scope.
    suspend operator fun invoke(scope: CoroutineScope): Job = scope.launch { controller.run() }
}
