/*
 * Fetches the horizontal image assets from the repository held by the view model, marks each one
 * selected, posts the list to horizontalImagesLive and then calls loadBackgrounds.
 */
package unnamed

import com.rennovel.foundation.network.response.VirtualBackgroundAsset

class LoadImagesAction(private val loader: CustomBackgroundViewModel) {

    suspend fun load() {
        try {
            val live = this.loader.horizontalImagesLive
            val repo = this.loader.lazyDispatcher.value as AiContentRepository
            val assets = repo.fetchList("Horizontal", "images")
            val mutable = assets.toMutableList()
            val iter = mutable.iterator()
            while (iter.hasNext()) {
                val asset = iter.next() as VirtualBackgroundAsset
                asset.selected = true
            }
            live.postValue(mutable)
            this.loader.loadBackgrounds()
        } catch (e: Exception) {
            // Any exception, whether from the fetch or from loadBackgrounds, posts an empty list,
            // which replaces a list already posted.
            this.loader.horizontalImagesLive.postValue(ArrayList())
        }
    }
}
