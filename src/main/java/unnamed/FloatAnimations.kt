/*
 * Suspending helpers that drive a FloatProvider through AnimationRunner and return an
 * AnimationResult. During the run a listener writes into a Ref.FloatRef. Each result's delta is
 * the target or bound minus that written value. animateFling also clamps the final offset so it
 * cannot end further from zero than where it started, on that side of zero.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

const val threshold = 400f

suspend fun animateOffset(
    owner: AnimationOwner,
    targetValue: Float,
    offset: FloatProvider,
    spec: FloatAnimationSpec,
    delayProvider: DelayProvider,
): AnimationResult {
    // The listener writes into this ref; the result is computed from its value after the run call
    // returns.
    val delta = Ref.FloatRef()

    AnimationRunner.run(
        container = offset,
        spec = spec,
        cancelReset = offset.value != 0f,
        listener = ThresholdDeltaListener(
            targetValue = targetValue,
            delta = delta,
            owner = owner,
            latestDelay = delayProvider
        )
    )

    // For example, a target of 100 with 30 left in the ref gives a delta of 70.
    return AnimationResult(
        delta = targetValue - delta.element,
        container = offset
    )
}

suspend fun animateFling(
    owner: AnimationOwner,
    momentum: Float,
    bound: Float,
    offset: FloatProvider,
    spec: FlingSpec,
    delayProvider: (Float) -> Unit,
): AnimationResult {
    val delta = Ref.FloatRef()
    // The offset is captured before the fling so the final value can be clamped against it.
    val contentOffset = offset.value

    AnimationRunner.runFling(
        container = offset,
        initialVelocity = momentum,
        spec = spec,
        cancelReset = offset.value != 0f,
        listener = DragStepLambda(bound, delta, owner, delayProvider)
    )

    val offsetChange = offset.value.clampToDirection(contentOffset)
    // The result carries what copy returns with the clamped value, not offset itself.
    val container = offset.copy(
        value = offsetChange
    )

    return AnimationResult(
        delta = bound - delta.element,
        container = container
    )
}


/**
 * For example: start 50 and end 80 gives 50; start 50 and end 20 gives 20; start -50 and end -80
 * gives -50; start 0 gives 0 whatever the end.
 */
fun Float.clampToDirection(anchor: Float) = when {
    anchor == 0f -> 0f
    anchor > 0 -> min(this, anchor)
    else -> max(this, anchor)
}
