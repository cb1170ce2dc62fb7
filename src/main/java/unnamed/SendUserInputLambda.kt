/*
 * Runs a UserInputBlock for the owner through the owner's mutator, tagged
 * ServiceInstance.UserInput.
 */
package unnamed

class SendUserInputLambda(
    private val owner: DragState,
    private val delayMillis: Long
) {
    suspend fun invoke() {
        owner.mutator.mutate(
            ServiceInstance.UserInput,
            UserInputBlock(owner, delayMillis, null)
        )
    }
}
