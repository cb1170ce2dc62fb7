package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Lists the background files kept on the device, for the camera's background picker. */
class LoadBackgroundsTask(private val viewModel: CustomBackgroundViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paths = ArrayList<String>()
        CustomBackgroundViewModel.collectLocalBackgroundPaths(DirectoryProvider.directory() as File, paths)
        viewModel.localBackgroundPathsLive.postValue(paths)
    }
}
