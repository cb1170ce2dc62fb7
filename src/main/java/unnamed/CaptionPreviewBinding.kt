package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** The views of layout_caption_preview: the caption's editing backdrop and the safe-area markers. */
class CaptionPreviewBinding(
    val root: FrameLayout,
    val captionEditBackground: ImageView,
    val insideSafeAreaLeft: View,
    val insideSafeAreaRight: View,
    val outsideSafeAreaLeft: ImageView,
    val outsideSafeAreaRight: ImageView,
)
