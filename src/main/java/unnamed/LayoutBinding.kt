package unnamed

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * The selected element's controls (layout_element_controller): its border and its close, replace
 * and scale/rotate buttons in one controller layout.
 */
class LayoutBinding(
    val root: FrameLayout,
    val closeButton: MaterialButton,
    val replaceButton: MaterialButton,
    val scaleRotateButton: MaterialButton,
    val controllerLayout: ConstraintLayout,
    val borderView: MaterialCardView,
    val kind: Int,
)
