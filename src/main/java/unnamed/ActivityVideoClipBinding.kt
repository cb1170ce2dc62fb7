package unnamed

import android.widget.FrameLayout
import com.google.android.material.card.MaterialCardView
import com.rennovel.vlogger.android.clip.view.CaptionEditPreview
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView

/** The views of activity_video_clip that the editor uses: the player's card, the element layer over it and the caption edit view. */
class ActivityVideoClipBinding(
    val root: FrameLayout,
    val cardViewPlayerView: MaterialCardView,
    val elementTransformControlView: ElementTransformControlView,
    val captionEditView: CaptionEditPreview,
)
