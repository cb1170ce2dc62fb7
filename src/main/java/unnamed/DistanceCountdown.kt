/*
 * Scrolls the editor in steps until the observed distance is used up: each pass asks
 * DistanceTracker for a step sized from what remains, scrolls by it, subtracts the amount actually
 * animated and waits a fixed delay.
 */
package unnamed

import com.rennovel.foundation.log.Log
import kotlinx.coroutines.CoroutineScope

/** Scrolls [controller] step by step until the tracked [distance] has been covered. */
class DistanceCountdown(
    private val distance: MutableObservableValue<Int>,
    private val controller: EditorState
) {
    suspend fun run(scope: CoroutineScope) {
        if (distance.value <= 0) return
        var remaining = distance.value
        val distances = DistanceTracker.distances
        // Resets the shared step list to a single zero before stepping starts.
        distances.clear()
        distances.add(0)
        while (true) {
            Logger.j(Log.Tag.Script, "total distance: $remaining")
            val distance = DistanceTracker.distanceFor(remaining)
            ensureActive(scope)
            val animated = scrollEditorBy(controller, distance)
            remaining -= animated.toInt()
            delayDuration(ScriptMatchRenderer.ScrollStepDelay)

            if (remaining <= 0) break
        }
    }
}
