package unnamed

import android.content.Context

class InternationalFlagLoader(
    private val viewModel: ExperimentFlags,
    private val context: Context,
) {
    suspend fun load() {
        val isInternational =
            RegionChecker.isRegion(context, AppRegion.International)

        // Stores the region check, then posts that same value to resumeIndexLive observers.
        viewModel.isCountdownRunning = isInternational
        viewModel.resumeIndexLive.postValue(viewModel.isCountdownRunning)
    }
}
