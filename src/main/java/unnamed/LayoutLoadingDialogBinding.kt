package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import com.wang.avi.AVLoadingIndicatorView

/** The views of layout_loading_dialog that LoadingDialog looks up. */
class LayoutLoadingDialogBinding(
    val root: ConstraintLayout,
    val textViewLoadingText: TextView,
    val viewLoadingIcon: AVLoadingIndicatorView,
)
