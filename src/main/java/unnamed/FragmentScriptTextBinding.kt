package unnamed

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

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
)
