/*
 * Animates the owner's value to 0f with the given spec. The cast throws if animatedValue is not an
 * AnimatedValueHolder.
 */
package unnamed

class SetLevelToZeroTask(
    private val owner: SetLevelOwner,
    private val target: FloatAnimationSpec
) {
    suspend fun run() {
        val animatable = owner.animatedValue as AnimatedValueHolder
        animatable.animateTo(
            targetValue = 0f,
            animationSpec = target
        )
    }
}
