package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine lambda that, if the state holds a value, waits 200 ms, clears the state
 * and then calls the callback.
 */
class ClearAfterDelayLambda(
    val pressedScale: MutableState<Offset?>,
    val onBecomeFocused: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null state returns at once without calling the callback.
        if (pressedScale.value != null) {
            // Wait 200 ms before clearing
            delay(200)
            // The state is cleared before the callback runs. Cancelling during the delay skips
            // both steps.
            pressedScale.value = null
            onBecomeFocused()
        }
    }
}
