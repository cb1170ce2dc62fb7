package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton

/** The views of the virtual background tips dialog (dialog_virtual_background_tips). */
class DialogVirtualBackgroundTipsBinding(
    val root: LinearLayout,
    val confirmButton: MaterialButton,
    val ignoreButton: TextView,
    val tutorialButton: MaterialButton,
)
