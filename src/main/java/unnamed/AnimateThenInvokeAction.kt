/*
 * Suspending action that animates a float holder to 1 when visible or to 0 when hidden, then runs
 * a completion callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class AnimateThenInvokeAction(
    private val animatable: AnimatedValueHolder<Float, *>,
    private val visible: Boolean,
    private val animationSpec: lt,
    private val onComplete: () -> kotlin.Unit,
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(
            targetValue = if (visible) 1f else 0f,
            animationSpec = animationSpec
        )
        // Reached only after animateTo returns, so it never runs alongside the animation.
        onComplete.invoke()
    }
}
