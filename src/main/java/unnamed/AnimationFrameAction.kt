/*
 * Frame callback with two modes picked by the constructor. Mode 1 steps an AnimationState to a
 * frame time and passes the value change to onDelta. Mode 2 draws the content and then a text
 * effect shifted sideways. The mode is kept in action, and the fields and the invoke argument are
 * cast to that mode's types, so each instance must be invoked only with the argument its mode
 * expects.
 */
package unnamed

import kotlin.math.roundToLong

class AnimationFrameAction private constructor(
    val action: Int,
    val playTimeNanos: Float,
    val animation: Any,
    val animationAction: Any,
) : Function1<Any, Unit> {
    constructor(
        playTimeNanos: Float,
        paintConfig: PaintConfig,
        textEffect: ComposeTextEffect,
    ) : this(2, playTimeNanos, paintConfig, textEffect)

    constructor(
        animation: AnimationState,
        playTimeNanos: Float,
        onDelta: Function1<Float, Unit>,
    ) : this(1, playTimeNanos, animation, onDelta)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(frameTimeNanos: Any) {
        when (action) {
            1 ->
                with(animation as AnimationState) {
                    val frameTime = (frameTimeNanos as Number).toLong()
                    // Long.MIN_VALUE marks a state that has not seen a frame, so the first frame
                    // gives zero elapsed time.
                    if (startTime == Long.MIN_VALUE) {
                        startTime = frameTime // First frame
                    }
                    val lastValue = AnimationVector(value)
                    val target = AnimationState.target
                    // A playTimeNanos of 0 jumps straight to the spec's full duration. Otherwise
                    // elapsed nanos are divided by it: 16,000,000 elapsed with 2f gives 8,000,000.
                    val playTime =
                        if (playTimeNanos == 0f) {
                            animationSpec.durationNanos(AnimationVector(value), target, velocity)
                        } else {
                            ((frameTime - startTime) / playTimeNanos).roundToLong()
                        }
                    val tmpValue =
                        (animationSpec.valueAt(playTime, lastValue, target, velocity) as AnimationVector).value
                    velocity = animationSpec.velocityAt(playTime, lastValue, target, velocity) as AnimationVector
                    // Storing the frame time makes the next frame measure only the time since this
                    // one, starting from this frame's value and velocity.
                    startTime = frameTime
                    // Old value minus new value: going from 10 to 7 sends 3 to the callback.
                    val cValue = value - tmpValue
                    value = tmpValue
                    (animationAction as Function1<Float, Unit>).invoke(cValue)
                }
            else -> {
                val scope = frameTimeNanos as GraphicsDrawScope
                scope.drawContent()
                val paintConfig = animation as PaintConfig
                val textEffect = animationAction as ComposeTextEffect
                val transform = scope.drawContext.transform
                val previousSize = transform.getSize()
                // Saved here and restored after the effect is drawn, so the translation does not
                // carry over to later drawing.
                transform.getCanvas().save()
                val transformContext = transform.transformContext
                transformContext.translate(playTimeNanos, 0f)
                val pivot = PackedOffset.ZERO
                val canvas = transformContext.parent.getCanvas()
                // The pivot is zero, so these two translations cancel out around the pivot
                // transform.
                canvas.translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
                canvas.applyPivotTransform()
                canvas.translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
                drawTextEffect(scope, paintConfig, textEffect)
                transform.getCanvas().restore()
                transform.setSize(previousSize)
            }
        }
    }
}
