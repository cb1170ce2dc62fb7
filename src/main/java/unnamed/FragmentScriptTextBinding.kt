package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.rennovel.blink.android.R

/**
 * The views of fragment_script_text: the script's buttons, its scrolling text and the panel that
 * holds them; root and layoutRoot are the same ConstraintLayout.
 */
class FragmentScriptTextBinding(
    val root: ConstraintLayout,
    val buttonSelectAnotherProject: MaterialButton,
    val imageButtonEditScriptText: MaterialButton,
    val imageButtonOpenScriptText: MaterialButton,
    val imageButtonScaleScriptText: MaterialButton,
    val imageButtonSetScriptText: MaterialButton,
    val imageButtonSwitchTeleprompterMode: MaterialButton,
    val imageButtonTranslateScriptText: MaterialButton,
    val layoutRoot: ConstraintLayout,
    val layoutScriptMatch: ConstraintLayout,
    val layoutSelectAnotherProject: LinearLayout,
    val scrollViewScriptText: ScrollView,
    val teleprompterMode: MaterialButton,
    val textViewRemainingRecordTime: TextView,
    val textViewScriptText: TextView,
) {
    /** The script's scroll view, which the drag gestures scroll and listen on. */
    val scrollView: ScrollView get() = scrollViewScriptText
    val touchArea: ScrollView get() = scrollViewScriptText
    val gestureArea: ScrollView get() = scrollViewScriptText

    /** The script panel that the camera's teleprompter mode shows, and the mark the hidden mode shows. */
    val teleprompterView: ConstraintLayout get() = layoutScriptMatch
    val hiddenTeleprompterView: View get() = root.requireViewById(R.id.imageView_hidden_teleprompter)

    /** The shade over the script, lifted in preview. */
    val overlayView: View get() = root.requireViewById(R.id.view_script_overlay)
    val touchLayer: View get() = root.requireViewById(R.id.view_script_touch_layer)
    val ivFav: View get() = root.requireViewById(R.id.imageView_script_fav)
}
