/*
 * Advances a set of looping animations on each frame callback. It computes one play time per frame
 * and gives every unfinished entry its value at that time. The caller passes the frame time in
 * nanoseconds, but if progressState holds a coordinator, that coordinator's value is used instead.
 * The shared lastFrameNanos float serves both as the divisor for play time and as the last value
 * read from the scope's frame clock, so a change in that clock value restarts the whole set. The
 * track's isActive state ends up true while any entry is still running.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class FrameUpdater(
    val progressState: StateHolder,
    val animationTrack: LoopingTransition,
    val lastFrameNanos: Ref.FloatRef,
    val scope: CoroutineScope
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val coordinator = progressState.value as ActionCoordinator?
        val playTimeNanos = if (coordinator != null) (coordinator.value as Number).toLong() else frameTimeNanos
        val state = animationTrack
        val startTime = state.startTime
        val effects = state.effects
        // The first frame (startTime still Long.MIN_VALUE) or a changed clock value restarts
        // timing from this frame. It also flags every entry for reset, so each one rebases its own
        // offset on the next play time it sees.
        if (startTime == Long.MIN_VALUE || lastFrameNanos.element != AnimationRunner.frameClock(scope.coroutineContext)) {
            state.startTime = frameTimeNanos
            val size = effects.size
            if (size > 0) {
                val content = effects.content
                var i = 0
                do {
                    (content[i] as LoopingAnimation).needsReset = true
                    i++
                } while (i < size)
            }
            lastFrameNanos.element = AnimationRunner.frameClock(this.scope.coroutineContext)
        }
        val scale = lastFrameNanos.element
        var allFinished = true
        // With a divisor of zero, no division is done. Every entry is set to its animation's
        // initial value and flagged for reset, and isActive is left as it was.
        if (scale == 0.0f) {
            val size = effects.size
            if (size > 0) {
                val content = effects.content
                var i = 0
                do {
                    val entry = content[i] as LoopingAnimation
                    val value = entry.animation.initialValue
                    entry.valueState.setValue(value)
                    entry.needsReset = true
                    i++
                } while (i < size)
            }
        } else {
            // Nanoseconds since the start are divided by the clock value; for example, 2,000,000
            // ns with a value of 2.0 gives a play time of 1,000,000.
            val playTime = ((playTimeNanos - state.startTime) / scale).toLong()
            val size = effects.size
            if (size > 0) {
                val content = effects.content
                var i = 0
                allFinished = true
                do {
                    val entry = content[i] as LoopingAnimation
                    if (!entry.isFinished) {
                        entry.transition.refreshNeeded.setValue(false)
                        // An entry flagged for reset takes the current play time as its offset, so
                        // its animation starts from elapsed 0 on this frame.
                        if (entry.needsReset) {
                            entry.needsReset = false
                            entry.playTimeOffset = playTime
                        }
                        val elapsed = playTime - entry.playTimeOffset
                        val value = entry.animation.valueAt(elapsed)
                        entry.valueState.setValue(value)
                        entry.isFinished = entry.animation.isFinishedAt(elapsed)
                    }
                    // Finished entries keep their last value and are skipped, but any entry still
                    // running keeps allFinished false.
                    if (!entry.isFinished) {
                        allFinished = false
                    }
                    i++
                } while (i < size)
            }
            state.isActive.setValue(!allFinished)
        }
    }
}
