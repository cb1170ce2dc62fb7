package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout_ae_control: the exposure slider's thumb, lock area, track and level. */
class LayoutAeControlBinding(
    val root: FrameLayout,
    val thumb: ImageView,
    val lockArea: ImageView,
    val sliderBackgroundBottom: ImageView,
    val sliderBackgroundTop: ImageView,
    val exposureControl: FrameLayout,
    val exposureIntensity: ConstraintLayout,
)
