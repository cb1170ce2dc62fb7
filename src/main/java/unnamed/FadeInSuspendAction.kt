/*
 * Suspending action that scales the owner's scale value up to 1 with a tween of duration 225 and
 * standard easing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FadeInSuspendAction(
    private val owner: SequenceController,
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.scale.animateTo(1f, AnimationSpecFactory.createTweenSpec(duration = 225, easing = Easings.standard))
    }
}
