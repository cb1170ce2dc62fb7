/*
 * Suspending step that stops the holder's animation, coerces the value to its bounds, and writes
 * the result to both the animation state and currentValue.
 */
package unnamed

class SetValueContinuation(
    private val owner: AnimatedValueHolder,
    private val value: Any?
) : suspend () -> Unit {
    override suspend fun invoke() {
        AnimatedValueHolder.stopAnimation(owner)

        val newValue = AnimatedValueHolder.coerceToBounds(owner, value)

        owner.animationState.valueState.setValue(newValue)

        owner.currentValue.setValue(newValue)
    }

}
