/*
 * Each frame, passes the change in an animated value since the last frame through a smoother to a
 * callback, clamping values whose magnitude reaches the threshold's, and requests another frame
 * while more than 0.5 is left unconsumed.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.abs

class ThresholdDeltaListener(

    private val threshold: Float,

    private val lastValue: Ref.FloatRef,

    private val smoother: FloatSmoother,

    private val onDelta: FloatCallback

) : Function1<FrameState, Unit> {

    override fun invoke(frame: FrameState) {

        val state = frame.valueState

        if (abs((state.value as Number).toFloat()) >= abs(threshold)) {

            val clamped = FloatAnimations.clampToDirection((state.value as Number).toFloat(), threshold)

            val delta = clamped - lastValue.element

            val consumed = smoother.smooth(delta)

            onDelta.invoke(consumed)

            if (abs(delta - consumed) > 0.5f) {

                frame.requestFrame()

            }

            // At or past the threshold a frame is always requested, so updates keep running even
            // when the smoother consumed the whole delta.
            frame.requestFrame()

            lastValue.element = clamped

        } else {

            // For example, with a last value of 10, a current value of 14 and a smoother that
            // returns 3, the delta is 4 and leaves 1 over 0.5, so another frame is requested and
            // the last value becomes 14.
            val delta = (state.value as Number).toFloat() - lastValue.element

            val consumed = smoother.smooth(delta)

            onDelta.invoke(consumed)

            if (abs(delta - consumed) > 0.5f) {

                frame.requestFrame()

            }

            lastValue.element = (state.value as Number).toFloat()

        }

    }

}
