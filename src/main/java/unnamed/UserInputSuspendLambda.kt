/*
 * Runs a mutation at user-input priority through the collector, then reads a function from the
 * holder and calls it with 0.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.MutatePriority

class UserInputSuspendLambda(
    private val  collector: PriorityMutator,
    private val  valueHolder: StateHolder) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val priority = MutatePriority.UserInput
        val block = MutateBlock(2, null)
        collector.mutate(priority, block)
        (valueHolder.getValue() as (Float) -> Unit).invoke(0.0f)
    } }
