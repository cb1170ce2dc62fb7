/*
 * Suspend lambda for a press gesture that sets a progress value from the pointer's x position
 * while the press lasts. invoke builds a fresh instance with the same captured settings, stores
 * the PressScope and packed position on it and starts invokeSuspend. Label 0 computes the progress
 * and suspends on awaitRelease, and label 1 is the resume once the release or a cancellation
 * arrives. The scope and position fields keep those values across the suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.compose.runtime.MutableState

class CountdownAnimationLambda(
    val countDown: Boolean,
    val durationFloat: Float,
    val progressState: MutableState<Float>,
    val offsetState: ValueState<*>,
    continuation: Continuation<Any?>?
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 once awaitRelease has been called; any other value on resume
     * throws IllegalStateException.
     */
    var label = 0
    var scope: PressScope? = null
    var position: Long = 0L

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as PressScope
        val position = (p2 as PointerOffset).packedValue
        @Suppress("UNCHECKED_CAST")
        val continuation = p3 as Continuation<Any?>
        // A new instance per call keeps label, scope and position separate for each press.
        val lambda = CountdownAnimationLambda(countDown, durationFloat, progressState, offsetState, continuation)
        lambda.scope = scope
        lambda.position = position
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        val progressState = this.progressState
        // Label 1 is the resume after awaitRelease suspended; a GestureCancelledException carried
        // in result is caught here, so it zeroes the progress instead of propagating.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                result.getOrThrow()
            } catch (e: GestureCancelledException) {
                progressState.value = 0.0f
            }
        } else {
            result.getOrThrow()
            val scope = this.scope
            val position = this.position
            // With countDown, x is measured back from durationFloat: durationFloat 100, x 30 and
            // offset 5 give 100 - 30 - 5 = 65, while without countDown the same input gives 30 - 5
            // = 25.
            progressState.value =
                (if (countDown) durationFloat - PointerOffset.x(position) else PointerOffset.x(position)) -
                    (offsetState.value as Number).toFloat()
            // A cancelled press resets the progress
            try {
                // label is set before the call so that a later resume takes the label 1 branch.
                this.label = 1
                // If awaitRelease completes without suspending, control falls through to return
                // Unit.
                if (scope!!.awaitRelease(this) === suspended) {
                    return suspended
                }
            } catch (e: GestureCancelledException) {
                progressState.value = 0.0f
            }
        }
        return Unit
    }
}
