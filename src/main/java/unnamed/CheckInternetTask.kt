/*
 * Runs as a coroutine block that checks whether the app's region is International and hands the
 * answer to the view model, both stored in a field and posted to its live data.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class CheckInternetTask(
    private val viewModel: CustomBackgroundViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val isInternational =
            RegionChecker.isRegion(context, AppRegion.International)

        viewModel.isCountdownRunning = isInternational
        // postValue may be called from any thread, so this works whatever dispatcher runs the
        // block.
        viewModel.resumeIndexLive.postValue(viewModel.isCountdownRunning)
    }
}
