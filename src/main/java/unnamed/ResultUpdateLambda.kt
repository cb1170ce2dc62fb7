/*
 * Called with a frame time, it builds a FrameState from the input, the track's converter and end
 * value, the target and a listener callback. It runs one AnimationRunner frame with the threshold
 * and callback, then publishes the state through resultRef.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ResultUpdateLambda<T>(
    private val resultRef: Ref.ObjectRef<Any?>,
    private val input: T,
    private val source: TimelineTrack<T>,
    private val target: StateVector,
    private val listener: FloatProvider,
    private val threshold: Float,
    private val callback: (T?) -> Unit
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        // The same time is passed in both time positions, so the state starts at this frame.
        val state = FrameState(
            input,
            source.converter(),
            target,
            time,
            source.endValue(),
            time,
            FrameStateCallback(0, listener)
        )
        AnimationRunner.runFrame(state, time, threshold, source, listener, callback)
        resultRef.element = state
    }
}
