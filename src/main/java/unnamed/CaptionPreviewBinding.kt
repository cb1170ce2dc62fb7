package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The caption edit view (layout_caption_preview): its background, the safe-area guides and the
 * marks shown where the caption runs past the video's edges.
 */
class CaptionPreviewBinding(
    val root: FrameLayout,
    val captionEditBackground: ImageView,
    val insideSafeAreaLeft: View,
    val insideSafeAreaRight: View,
    val outsideSafeAreaLeft: ImageView,
    val outsideSafeAreaRight: ImageView,
)
