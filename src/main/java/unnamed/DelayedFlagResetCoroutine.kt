/*
 * Moves enabledState toward windowState. It is set at once when the window is on, and cleared
 * after a three-second delay when the window is off. When the two already agree, nothing changes.
 */
package unnamed

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

public class DelayedFlagResetCoroutine(
    @JvmField val enabledState: MutableState<Boolean>,
    @JvmField val windowState: MutableState<Boolean>,
) : suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        val enabledState = this.enabledState
        val enabled = enabledState.value as Boolean
        val windowState = this.windowState
        if (!enabled && windowState.value as Boolean) {
            enabledState.value = true
        } else if (enabledState.value as Boolean && !(windowState.value as Boolean)) {
            // keep the flag set for three more seconds before clearing it
            delay(3000L)
            // Cleared without rechecking windowState after the delay.
            enabledState.value = false
        }
    }
}
