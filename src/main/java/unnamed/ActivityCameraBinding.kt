package unnamed

import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of activity_camera: the camera fragment's and the script fragment's containers and
 * the matched text.
 */
class ActivityCameraBinding(
    val root: ConstraintLayout,
    val containerCameraFragment: FrameLayout,
    val containerFragmentScriptText: ConstraintLayout,
    val scrollViewMatched: ScrollView,
    val textViewMatched: TextView,
)
