package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

/** The views of an asset cell of the virtual background grid (layout_custom_virtual_bg). */
class VirtualBackgroundBinding(
    val root: ConstraintLayout,
    val buttonSelectedChecked: MaterialCheckBox,
    val cardViewVirtualBg: MaterialCardView,
    val imageViewVirtualBg: ImageView,
    val imageViewVirtualBgRemove: ImageView,
    val layoutDownloadLoadingView: FrameLayout,
    val textViewVideoDuration: MaterialTextView,
)
