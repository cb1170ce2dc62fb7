/*
 * Fetches the vertical image list into the view model's live data and then asks the view model to
 * load backgrounds.
 */
package unnamed

import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

class VerticalImageLoader(
    val viewModel: CustomBackgroundViewModel,
) {
    suspend fun run(receiver: CoroutineScope) {
        try {
            viewModel.verticalImagesLive.postValue(
                (viewModel.lazyDispatcher.value.fetchList(
                    "Vertical",
                    "images"
                )).toMutableList()
            )
            viewModel.loadBackgrounds()
            return
        } catch (exception: Exception) {
            // Falls through to posting an empty list
        }
        // Reached when the fetch, the post or loadBackgrounds throws, so observers then receive an
        // empty list.
        viewModel.verticalImagesLive.postValue(ArrayList())
    }
}
