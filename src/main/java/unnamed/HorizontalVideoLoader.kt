/*
 * Fetches the horizontal video assets, marks each one selected, posts them to horizontalVideosLive
 * and then calls loadBackgrounds.
 */
package unnamed

import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import kotlin.coroutines.cancellation.CancellationException

class HorizontalVideoLoader(private val viewModel: CustomBackgroundViewModel) {

    suspend fun load() {
        val stateCollector = viewModel.horizontalVideosLive
        var posted = false
        try {
            val loadHorizontalVideos = viewModel.lazyDispatcher.value
            val assets = loadHorizontalVideos.fetchList("Horizontal", "videos").toMutableList()
            assets.forEach { item ->
                item.selected = true
            }

            stateCollector.postValue(assets)
            posted = true

            viewModel.loadBackgrounds()
        } catch (e: Exception) {
            // Rethrowing cancellation keeps coroutine cancellation working. A failure in
            // loadBackgrounds after posting leaves the posted list in place.
            if (e is CancellationException) throw e
            // A failure before the list is posted sends an empty list instead.
            if (!posted) viewModel.horizontalVideosLive.postValue(ArrayList<VirtualBackgroundAsset>())
        }
    }

}
