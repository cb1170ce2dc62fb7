package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.rennovel.capture.view.CheckBoxCompat
import com.rennovel.capture.view.CheckGroup
import com.rennovel.capture.view.beauty.BeautyBoxGroup
import com.rennovel.capture.view.beauty.TouchStateImageView

/**
 * The views of the beauty panel (layout_beauty_control) that BeautyControlView works with.
 */
class BeautyControlBinding(
    val root: ConstraintLayout,
    val beautyGroupFaceMakeupEyebrow: BeautyBoxGroup,
    val beautyGroupFaceMakeupLipstick: BeautyBoxGroup,
    val beautyGroupFaceShape: BeautyBoxGroup,
    val beautyGroupSkinBeauty: BeautyBoxGroup,
    val beautyRadioFaceMakeup: CheckBoxCompat,
    val beautyRadioFaceShape: CheckBoxCompat,
    val beautyRadioFilter: CheckBoxCompat,
    val beautyRadioGroup: CheckGroup,
    val beautyRadioPreset: CheckBoxCompat,
    val beautyRadioSkinBeauty: CheckBoxCompat,
    val beautyRadioStyledMakeup: CheckBoxCompat,
    val buttonFaceMakeupEyebrow: MaterialButton,
    val buttonFaceMakeupLipstick: MaterialButton,
    val clBottomView: ConstraintLayout,
    val faceBeautyMakeupTitle: TextView,
    val flBeautyStyledMakeupItems: FrameLayout,
    val flFaceBeautyRetouchItems: LinearLayout,
    val flFaceBeautyShapeItems: LinearLayout,
    val flFaceFilterItems: FrameLayout,
    val flFaceMakeupEyebrowItems: LinearLayout,
    val flFaceMakeupItems: FrameLayout,
    val flFaceMakeupLipstickItems: LinearLayout,
    val flFaceMakeupMainItems: LinearLayout,
    val flFacePresetsItems: FrameLayout,
    val groupStyledMakeupBeautySeekBar: Group,
    val ibNavCloseMakeup: MaterialButton,
    val ibSettingsReset: MaterialButton,
    val ivCompare: TouchStateImageView,
    val layoutBeautyIntensity: BeautySeekBarBinding,
    val layoutBeautyStyledMakeupFilter: BeautySeekBarBinding,
    val layoutBeautyStyledMakeupIntensity: BeautySeekBarBinding,
    val radioButtonBeautyStyledMakeupNone: MaterialCheckBox,
    val radioButtonFaceBeautyRetouchNone: MaterialCheckBox,
    val radioButtonFaceBeautyShapeNone: MaterialCheckBox,
    val radioButtonFaceFilterNone: MaterialCheckBox,
    val radioButtonFaceMakeupEyebrowNone: MaterialCheckBox,
    val radioButtonFaceMakeupLipstickNone: MaterialCheckBox,
    val radioButtonFaceMakeupNone: MaterialCheckBox,
    val radioGroupFaceBeautyPreset: BeautyBoxGroup,
    val recyclerViewBeautyStyledMakeupItems: RecyclerView,
    val recyclerViewFilterItems: RecyclerView,
    val viewCloseBeautyControl: View,
)
