package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.rennovel.capture.view.MaterialButtonBadge
import com.rennovel.capture.view.TipButton

/**
 * The views of layout_record_control that RecordControlView binds.
 */
class RecordButtons(
    val root: ConstraintLayout,
    val buttonRecapture: MaterialButton,
    val buttonStopRecord: MaterialButton,
    val groupRecordControl: Group,
    val ibNavBack: MaterialButton,
    val imageButtonPauseRecord: MaterialButton,
    val imageButtonStartRecord: MaterialButton,
    val layoutRecordPreview: FrameLayout,
    val rbFaceBeauty: TipButton,
    val rbPicRatio: TipButton,
    val rbSwitchCamera: TipButton,
    val rbVirtualBackground: MaterialButtonBadge,
    val textViewArModeRecordTip: TextView,
    val textViewRecordTime: TextView,
    val textViewRecordTip: TextView,
    val viewRecordControlBackground: View,
) {
    /** The recorded time, as the record timer writes it. */
    val timeText: TextView get() = textViewRecordTime
}
