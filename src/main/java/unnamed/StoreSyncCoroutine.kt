package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Animates [animatedValue] towards [targetValue] unless it already targets it, then passes
 * the resulting value to the listener held in [listenerState], if any.
 */
fun animateToTargetBlock(
    targetValue: Any?,
    animatedValue: AnimatedValue,
    specState: StateHolder,
    listenerState: StateHolder,
): suspend CoroutineScope.() -> Unit = block@{
    // Uses ==, so an equal target skips both the animation and the listener call.
    if (targetValue == animatedValue.targetState.value) {
        return@block
    }
    animatedValue.animateTo(targetValue, specState.value as MotionSpec)
    @Suppress("UNCHECKED_CAST")
    val listener = listenerState.value as Function1<Any?, Any?>?
    listener?.invoke(animatedValue.currentValue())
}
