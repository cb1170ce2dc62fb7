/*
 * Click callback for GIF media; null media is ignored. Mode 0 shows a confirmation, or, when
 * confirmation is off, records a click and delivers the media at once. Any other mode hands the
 * media to onMediaAction.
 */
package unnamed

import com.giphy.sdk.analytics.models.enums.ActionType
import com.giphy.sdk.core.models.Media

class GifClickHandler(
    private val v: SheetPanel,
    private val i: Int,
) : (Media?) -> Unit {

    override fun invoke(media: Media?) {
        when (i) {
            0 -> {
                media?.let { gif ->
                    if (v.giphySettings.confirmationEnabled) {
                        v.showConfirmation(gif)
                    } else {
                        v.gifsRecyclerView.gifTrackingManager.b(gif, ActionType.CLICK)
                        v.deliverMedia(gif)
                    }
                }
            }

            else -> {
                media?.let {
                    v.onMediaAction(it)
                }
            }
        }
    }

}
