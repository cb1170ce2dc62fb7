/*
 * Forwards each time value, with the fixed scale, timeline, track and callback, to
 * AnimationRunner.runFrame; the shared element box must be filled before the first call.
 */
package unnamed

import kotlin.jvm.internal.Ref

class TimeUpdateListener(
    val element: Ref.ObjectRef<FrameState?>,
    val scale: Float,
    val timeline: Timeline,
    val track: TimelineTrack,
    val updateTimeline: Function1<Any, Unit>
) : (Long) -> Unit {
    override fun invoke(
        time: Long
    ) {
        AnimationRunner.runFrame(element.element!!, time, scale, timeline, track, updateTimeline)
    }
}
