/*
 * Handles slider moves in the virtual background controls and acts only on moves made by the user.
 * Mode 0 treats the value as chroma key similarity: it shows the whole number, stores it in the
 * presenter's view model settings, saves those settings and queues a filter update. Any other mode
 * treats the value as exposure and passes it to the camera. When the view has no listener, only
 * the text changes.
 */
package unnamed

import com.google.android.material.slider.Slider
import com.rennovel.base.util.Constant
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings

class VirtualBackgroundSliderListener(
    val view: VirtualBackgroundControlView,
    val mode: Int
) : SliderChangeListener {
    override fun onSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
        val isChroma = mode == 0
        if (isChroma) {
            if (fromUser) {
                // toInt truncates, so 150.7 is shown and stored as 150.
                val similarity = value.toInt()
                view.binding.similarityValueText.setText(similarity.toString())
                val listener = view.listener
                if (listener != null) {
                    val presenter = (listener as VirtualBackgroundListener).presenter
                    val viewModel = presenter.viewModel()
                    viewModel.virtualBackgroundSettings.chromaKeySettings.similarity = similarity
                    MmkvStorage.putValue(
                        Constant.Key.VIRTUAL_BACKGROUND_SETTINGS,
                        viewModel.virtualBackgroundSettings,
                        VirtualBackgroundSettings::class.java
                    )
                    val compositionFilterRender = presenter.compositionFilterRender
                    // The queued value is similarity divided by 200, read back from the settings
                    // just written, so 150 becomes 0.75.
                    compositionFilterRender.enqueue(
                        FloatSetterTask(
                            compositionFilterRender,
                            presenter.viewModel().virtualBackgroundSettings.chromaKeySettings.similarity / 200.0f,
                            1
                        )
                    )
                }
            }
        } else if (fromUser) {
            val exposure = value.toInt()
            view.binding.exposureValueText.setText(exposure.toString())
            val listener = view.listener
            if (listener != null) {
                // Exposure is divided by 100, so 50 becomes 0.5.
                CameraFragment.applyUnlockedExposure((listener as VirtualBackgroundListener).presenter, exposure / 100.0f)
            }
        }
    }
}
