package unnamed

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope

/** Tells the camera's view model whether a network is up when the screen opens. */
class CheckInternetTask(
    private val viewModel: CustomBackgroundViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModel.networkAvailable = manager.activeNetwork != null
        Logger2.debug(CustomBackgroundViewModel.LOG_TAG, "network available: " + viewModel.networkAvailable)
    }
}
