/*
 * Re-renders the coordinator's Caption at a size unpacked from one Long, placed at the renderer
 * style's x and y.
 */
package unnamed

import android.util.Size
import com.rennovel.vlogger.android.clip.entity.project.Caption

private suspend fun updateCaptionSize(cv: CaptionView?, size: Long, captionSource: CaptionRenderer, clip: ActionCoordinator) {
    if (null == cv) return
    val caption = clip.value as Caption
    cv.render(caption, Size(size.unpackWidth(), size.unpackHeight()), captionSource.style.x, captionSource.style.y)
}
