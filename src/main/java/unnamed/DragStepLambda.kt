/*
 * Advances a shared running total toward a target one frame at a time, passing each smoothed
 * increment to the step callback.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.abs

class DragStepLambda(
    @JvmField
    val `$targetValue`: Float,
    @JvmField
    val `$applied`: Ref.FloatRef,
    @JvmField
    val `$dragSmoother`: FloatProvider2,
    @JvmField
    val `$onStep`: (Float) -> Unit,
) : (FrameState) -> Unit {

    override fun invoke(
        frameState: FrameState
    ) {
        val clampedValue = FloatAnimations.clampToDirection(
            value = (frameState.state.value as Number).toFloat(),
            to = `$targetValue`
        )
        val delta = clampedValue - `$applied`.element
        val smoothedDelta = `$dragSmoother`.smooth(delta)
        `$onStep`(smoothedDelta)
        // E.g. applied 10 and clamped 12 give delta 2; a smoothed 1.2 differs by 0.8, above 0.5,
        // so the frame is cancelled, yet applied still grows to 11.2.
        if (abs(delta - smoothedDelta) > 0.5f || clampedValue != (frameState.state.value as Number).toFloat()) {
            frameState.cancel()
        }
        `$applied`.element += smoothedDelta
    }
}
