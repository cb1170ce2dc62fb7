/*
 * Holds the inflated views of the recording settings panel as constructor fields and adds getters
 * that pair each settings tab with the view of choices it reveals. Each tab is a CheckBoxCompat
 * inside the CheckGroup and is read through its TextView label getter. Its indicator is the radio
 * group, layout or row shown while that tab is checked. The five pairs follow one order: aspect
 * ratio, quality, composition, countdown and Bluetooth. RecordVideoRadioListener maps the radio
 * buttons' ids back to settings.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.rennovel.blink.android.R
import com.rennovel.capture.view.CheckBoxCompat
import com.rennovel.capture.view.CheckGroup

/**
 * The views of layout_record_video_settings_control: the tabs (aspect ratio, quality, composition,
 * countdown, Bluetooth) over the panel that shows the checked tab's choices.
 */
class RecordVideoSettingsBinding(
    val root: ConstraintLayout,
    val buttonBluetoothControlHelp: MaterialButton,
    val clControlPanel: ConstraintLayout,
    val layoutBluetoothControlEnable: LinearLayout,
    val layoutRecordVideoQuality: ConstraintLayout,
    val radioButtonCountdownTime10: RadioButton,
    val radioButtonCountdownTime15: RadioButton,
    val radioButtonCountdownTime3: RadioButton,
    val radioButtonCountdownTime7: RadioButton,
    val radioButtonVideoAspect11: RadioButton,
    val radioButtonVideoAspect169: RadioButton,
    val radioButtonVideoAspect34: RadioButton,
    val radioButtonVideoAspect43: RadioButton,
    val radioButtonVideoAspect45: RadioButton,
    val radioButtonVideoAspect54: RadioButton,
    val radioButtonVideoAspect67: RadioButton,
    val radioButtonVideoAspect76: RadioButton,
    val radioButtonVideoAspect916: RadioButton,
    val radioButtonVideoFrameRateLow: RadioButton,
    val radioButtonVideoFrameRateNormal: RadioButton,
    val radioButtonVideoResolution1080: RadioButton,
    val radioButtonVideoResolution720: RadioButton,
    val radioGroupCountdownTime: RadioGroup,
    val radioGroupRecordVideoAspectRatio: RadioGroup,
    val radioGroupRecordVideoFrameRate: RadioGroup,
    val radioGroupRecordVideoResolutionRatio: RadioGroup,
    val recordVideoAspectRatioControl: CheckBoxCompat,
    val recordVideoBluetoothControl: CheckBoxCompat,
    val recordVideoCompositionControl: CheckBoxCompat,
    val recordVideoCountdownTimeControl: CheckBoxCompat,
    val recordVideoQualityControl: CheckBoxCompat,
    val recordVideoSettingsControlGroup: CheckGroup,
    val switchBluetoothControlEnable: SwitchMaterial,
    val switchGridLineEnable: SwitchMaterial,
    val viewCloseRecordVideoSettings: View,
) {
    /** The panel that slides in under the tabs. */
    val panelView: View get() = clControlPanel

    // Each tab is its own label.
    val aspectRatioLabel: TextView get() = recordVideoAspectRatioControl
    // Each getter returns the tab's CheckBoxCompat itself, which is a TextView subtype.
    val qualityLabel: TextView get() = recordVideoQualityControl
    val compositionLabel: TextView get() = recordVideoCompositionControl
    val countdownLabel: TextView get() = recordVideoCountdownTimeControl
    val bluetoothLabel: TextView get() = recordVideoBluetoothControl

    // The choices of each tab, shown while the tab is checked.
    val aspectRatioIndicator: View get() = radioGroupRecordVideoAspectRatio
    // Quality shows a whole layout rather than a single radio group.
    val qualityIndicator: View get() = layoutRecordVideoQuality
    // The composition choices have no field of their own, so the row is looked up by id under root
    // on every read; requireViewById throws IllegalArgumentException if the layout lacks it rather
    // than returning null.
    val compositionIndicator: View get() = root.requireViewById<View>(R.id.layout_grid_line_enable)
    val countdownIndicator: View get() = radioGroupCountdownTime
    // Bluetooth, like quality, shows a LinearLayout container instead of one control.
    val bluetoothIndicator: View get() = layoutBluetoothControlEnable
}
