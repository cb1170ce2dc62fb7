/*
 * Runs a UserInputBlock for owner and timeout through owner's mutator with
 * ServiceInstance.UserInput.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DelayedUserInputTask(
    val owner: DragState,
    val timeout: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block = UserInputBlock(owner, timeout)
        owner.mutator.mutate(ServiceInstance.UserInput, block)
    }
}
