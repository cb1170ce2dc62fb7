package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.rennovel.vlogger.android.clip.view.ElementControllerView

/**
 * The editor's element layer (layout_title_transform_control): the centre dividers, the safe-area
 * guides, one container a kind of element and the shared controller of the selected one.
 */
class ElementTransformBinding(
    val root: ConstraintLayout,
    val dividerHorizontal: View,
    val dividerVertical: View,
    val referenceView: View,
    val insideSafeAreaBottom: View,
    val insideSafeAreaLeft: View,
    val insideSafeAreaRight: View,
    val layoutCaptionController: FrameLayout,
    val layoutElement: MaterialCardView,
    val layoutElementController: ElementControllerView,
    val layoutGifClipController: FrameLayout,
    val layoutImageClipController: FrameLayout,
    val layoutPagClipController: FrameLayout,
    val layoutStyledTextClipController: FrameLayout,
    val layoutVideoClipController: FrameLayout,
    val layoutWatermarkController: FrameLayout,
)
