/*
 * Suspend callback that dismisses the caption editor once the check value falls below 15% of the
 * screen height in pixels, and otherwise marks the editor visible.
 */
package unnamed

import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope

class LayoutThresholdCheck(
    @JvmField val thresholdDp: Int,
    @JvmField val configuration: Configuration,
    @JvmField val densityProvider: ColorPalette,
    @JvmField val viewModel: CaptionEditViewModel,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val visibleState: StateHolder<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The dismiss test runs only after an earlier run has set visibleState; a first run just
        // sets it. Example: density 2 and 800 dp of height give 240 px, so a value of 200
        // dismisses.
        if (visibleState.value) {
            // Dismiss when the value drops below 15% of the screen height in pixels.
            if (thresholdDp.toFloat() < densityProvider.density * configuration.screenHeightDp.toFloat() * 0.15f) {
                viewModel.isEditingLive.value = null
                viewModel.activeWordTriggerLive.postValue(null)
                // Re-posting the same caption makes LiveData notify its observers again.
                viewModel.currentCaptionLive.postValue(viewModel.currentCaptionLive.value)
                onDismiss()
                return
            }
        }
        visibleState.value = true
    }
}
