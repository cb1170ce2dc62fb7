/*
 * Makes the beauty panel's "none" switches (lip, eyebrow, makeup, skin, filter, styled makeup,
 * face shape) reset their section, with the switch pinned on. One listener is created per switch,
 * and switchIndex picks the branch. Each branch reads and writes the shared BeautyControlView: its
 * binding widgets, mFaceBeautyDataFactory and the adapters. The lip and eyebrow branches also keep
 * the makeup none switch in step with the other of the two switches, so branch 0 relies on
 * branches 1 and 2 for that sync.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import com.rennovel.capture.view.beauty.BeautyControlView
import com.rennovel.filter.beauty.BeautyParamType

/**
 * Handles the "none" switches of the beauty panel; [switchIndex] selects which panel section the switch resets.
 */
class BeautySwitchListener(
    val beautyControlView: BeautyControlView,
    val switchIndex: Int
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Each branch acts only when buttonView.isPressed, so a switch changed from code (as
     * the lipstick and eyebrow none switches are below) resets nothing by itself. The
     * makeup none switch sync in cases 1 and 2 is the exception and runs either way.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        with(beautyControlView) {
            when (switchIndex) {
                // Makeup none: sets both lip and eyebrow to their none types, clears both radio
                // groups and turns on both none switches, which are the switches handled by
                // branches 1 and 2.
                0 -> {
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            mFaceBeautyDataFactory.setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
                            mFaceBeautyDataFactory.setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
                            binding.beautyGroupFaceMakeupLipstick.checkById(View.NO_ID)
                            binding.beautyGroupFaceMakeupEyebrow.checkById(View.NO_ID)
                            binding.radioButtonFaceMakeupLipstickNone.isChecked = true
                            binding.radioButtonFaceMakeupEyebrowNone.isChecked = true
                        }
                        // Runs on any press, checked or not, so a user tap can never leave a none
                        // switch off; turning it off only happens from code.
                        buttonView.isChecked = true
                    }
                }
                // Lipstick none switch, the mirror of branch 2 with lip and eyebrow swapped.
                1 -> {
                    // The makeup none switch mirrors lip and eyebrow. It turns off when either of them
                    // turns off, and turns on only once both are on.
                    if (!isChecked) {
                        binding.radioButtonFaceMakeupNone.isChecked = false
                    } else if (binding.radioButtonFaceMakeupEyebrowNone.isChecked) {
                        binding.radioButtonFaceMakeupNone.isChecked = true
                    }
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            binding.beautyGroupFaceMakeupLipstick.checkById(View.NO_ID)
                            mFaceBeautyDataFactory.setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
                            // The intensity bar is zeroed before its layout is hidden, since
                            // lipstick none has no strength to show.
                            setIntensityBar(0.0f, 0.0f, 1.0f)
                            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
                // Eyebrow none switch; it turns the makeup none switch on only when the lipstick
                // none switch is already on.
                2 -> {
                    if (!isChecked) {
                        binding.radioButtonFaceMakeupNone.isChecked = false
                    } else if (binding.radioButtonFaceMakeupLipstickNone.isChecked) {
                        binding.radioButtonFaceMakeupNone.isChecked = true
                    }
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            binding.beautyGroupFaceMakeupEyebrow.checkById(View.NO_ID)
                            mFaceBeautyDataFactory.setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
                            setIntensityBar(0.0f, 0.0f, 1.0f)
                            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
                // Skin beauty none: unlike the other branches it sets no none type; it clears the
                // group selection and commits the face beauty values through the data factory.
                3 -> {
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            binding.beautyGroupSkinBeauty.checkById(View.NO_ID)
                            mFaceBeautyDataFactory.commitFaceBeautyValues()
                            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
                // Filter none: selected index -1 removes the list highlight; if filterAdapter is
                // null only the list step is skipped.
                4 -> {
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            mFaceBeautyDataFactory.setFilterType(BeautyParamType.TYPE_FILTER_NONE)
                            filterAdapter?.setSelectedIndex(-1)
                            setIntensityBar(0.0f, 0.0f, 1.0f)
                            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
                // Styled makeup none hides its own seek bar group rather than the shared intensity
                // layout.
                5 -> {
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            mFaceBeautyDataFactory.setStyledMakeupType(BeautyParamType.TYPE_STYLED_MAKEUP_NONE)
                            styledMakeupAdapter?.setSelectedIndex(-1)
                            setIntensityBar(0.0f, 0.0f, 1.0f)
                            binding.groupStyledMakeupBeautySeekBar.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
                else -> {
                    // Every index not matched above, 6 or higher or negative, is treated as the
                    // face shape none switch.
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            binding.beautyGroupFaceShape.checkById(View.NO_ID)
                            mFaceBeautyDataFactory.commitReshapeValues()
                            binding.layoutBeautyIntensity.root.visibility = View.INVISIBLE
                        }
                        buttonView.isChecked = true
                    }
                }
            }
        }
    }
}
