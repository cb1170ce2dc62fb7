package unnamed

import kotlin.jvm.internal.Ref

/**
 * Animates from 0 to [target] with [spec], passing each frame to the scroll scope.
 */
class FloatAnimationCoroutine(
    val target: Float,
    val spec: AnimationCurve,
    val lastValue: Ref.FloatRef
) {

    suspend operator fun invoke(scope: ScrollTarget) {
        // Starts from 0 with zero initial velocity. lastValue is shared with the step callback.
        FloatAnimations.animate(0.0f, target, 0.0f, spec, ScrollStepCallback(lastValue, scope))
    }
}
