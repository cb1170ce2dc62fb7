package unnamed

import android.content.DialogInterface
import com.rennovel.blink.android.R
import com.rennovel.filter.beauty.BeautyParamType

class BeautyResetClickListener(
    private val cameraFragment: CameraFragment,
    private val which: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        // The branch is chosen by the which passed at construction, not by the clicked button: 0
        // resumes recording, 1 opens the preview and closes the activity, and anything else
        // resets.
        when (which) {
            0 -> {
                cameraFragment.continueRecording(-1L, false)
            }

            1 -> {
                cameraFragment.navigateToVideoPreview()
                cameraFragment.requireActivity().finish()
            }
            else -> {
                // Reset all beauty, makeup and filter settings to the basic preset
                val v = cameraFragment.binding.beautyControlView
                val factory = v.mFaceBeautyDataFactory
                factory.setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
                factory.setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
                // Every existing filter key gets intensity 0.3. No keys are added or removed.
                factory.settings.filterIntensityMap.forEach {
                    factory.settings.filterIntensityMap[it.key] = 0.3f
                }
                factory.applyFilterIntensity(null)
                factory.filterType = BeautyParamType.TYPE_FILTER_NONE
                v.binding.radioButtonEyeShadowBold.isChecked = true
                v.binding.radioButtonBlusherPure.isChecked= true
                v.binding.radioButtonEyeLinerNatural.isChecked = true
                v.binding.radioButtonEyeBrowPure.isChecked = true
                // Both branches end with the basic preset applied. When it is already checked, it
                // is applied by a direct call instead of checking it again.
                if (v.binding.radioGroup.checkedBeautyBoxId == R.id.radioButton_face_beauty_preset_basic){
                    v.onPresetChecked(R.id.radioButton_face_beauty_preset_basic)
                } else{
                    v.binding.radioGroup.checkById(R.id.radioButton_face_beauty_preset_basic)
                }
            }

        }
    }
}
