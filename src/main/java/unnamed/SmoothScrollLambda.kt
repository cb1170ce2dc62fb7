/*
 * Scrolls the owner's scroll view down by distance in several steps. DistanceTracker.nextStep
 * sizes each step from the distance still left, and each step is followed by
 * ScriptMatchRenderer.ScrollStepDelay.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import com.rennovel.foundation.log.Log
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

class
SmoothScrollLambda(
    val distance: Int,
    val owner: ScriptTextFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // DistanceTracker holds history outside this instance, so the history is reset to a single
        // 0 before each scroll.
        DistanceTracker.history.clear()
        DistanceTracker.history.add(0)
        var totalDistance = Ref.IntRef().apply {
            element = distance
        }

        // The body runs at least once, so a distance of zero or less still logs and scrolls one
        // step. The loop stops once the remainder is 0 or below.
        do {
            Logger.log(
                Log.Tag.Script,
                "total distance: ${totalDistance.element}"
            )
            val step =
                DistanceTracker
                    .nextStep(totalDistance.element)
                    .roundToInt()

            // Checked before each scroll, so cancelling the scope stops the view from moving
            // further.
            scope.ensureActive()
            owner.getBinding().scrollView.scrollBy(0, step)
            totalDistance.element -= step

            delay(ScriptMatchRenderer.ScrollStepDelay)
        } while (totalDistance.element > 0)
    }
}
