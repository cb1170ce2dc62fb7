package unnamed

import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class HorizontalVideoLoader(private val viewModel: CustomBackgroundViewModel) {

    suspend fun load() {
        val stateCollector = viewModel.horizontalVideosLive
        try {
            val loadHorizontalVideos = viewModel.lazyDispatcher.value
            val assets = loadHorizontalVideos.fetchList("Horizontal", "videos").toMutableList()
            // Every fetched asset is marked selected before the list is posted to observers.
            assets.forEach { item ->
                item.selected = true
            }

            stateCollector.postValue(assets)

            viewModel.loadBackgrounds()
        } catch (e: Exception) {
            // Any failure, including one from loadBackgrounds, posts an empty list instead.
            viewModel.horizontalVideosLive.postValue(ArrayList<VirtualBackgroundAsset>())
        }
    }

}
