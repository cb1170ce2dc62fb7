/*
 * Suspending function that runs a float animation seeded with initialValue and returns its final
 * value. The result holder is handed to FrameUpdate, and whatever it holds when animate returns is
 * what comes back.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AnimateFloatContinuation(
    private val initialValue: Float,
    private val controller: FloatAnimationController,
    private val spec: FloatSmoother
) : suspend (CoroutineScope) -> Float {

    override suspend fun invoke(scope: CoroutineScope): Float {
        val currentInitial = initialValue
        // Magnitudes up to 1, such as 0.6 or -1.0, return unchanged without animating, and so does
        // NaN, since it fails the > test.
        if (!(Math.abs(currentInitial) > 1.0f)) {
            return currentInitial
        }
        
        // Final calculated value
        val result = Ref.FloatRef()
        result.element = currentInitial
        val lastFrameValue = Ref.FloatRef()

        val animatable = AnimationSpecFactory.createFloatState(0.0f, currentInitial, 28)
        try {
            AnimationRunner.animate(
                animatable,
                controller.animationSpec,
                false,
                FrameUpdate(lastFrameValue, spec, result, controller)
            )
        } catch (e: CancellationException) {
            // A cancellation is swallowed here, and the animatable's current value is returned in
            // place of the holder's value.
            result.element = (animatable.current() as Number).toFloat()
        }
        
        return result.element
    }
}
