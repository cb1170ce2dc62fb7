package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchWithTimestampLambda(private val target: TimestampTarget) {

    // The incoming scope is not used; the work runs on the target's own scope.
    suspend operator fun invoke(coroutineScope: CoroutineScope, value: Timestamp) {
        val timestamp = value.packedValue
        // Returns as soon as the coroutine is launched; onTimestamp runs later.
        target.scopeOwner.coroutineScope().launch {
            target.onTimestamp(timestamp)
        }
    }
}
