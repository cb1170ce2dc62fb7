/*
 * Handles check changes from two radio groups of VirtualBackgroundControlView, chosen by kind.
 * Kind 0 switches which background tab is visible; any other kind sets the blur strength. Only
 * events with isChecked true do anything. The blur path updates the view first. Then, if a blur
 * listener is set, it writes the strength into the presenter's view model settings, persists them,
 * and reapplies either the current background or the blur effect.
 */
package unnamed

import com.rennovel.base.tedit.model.Background
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings

public class VirtualBackgroundSelectionListener(
    public val view: VirtualBackgroundControlView,
    public val kind: Int
) : CheckedChangeListener {
    override fun onCheckedChanged(checkedId: Int, isChecked: Boolean) {
        when (kind) {
            0 -> {
                if (isChecked) {
                    val binding = this.view.binding
                    val virtualBgPreset = binding.virtualBgPreset
                    // The nested condition comes down to this: visible (0) only when checkedId is
                    // virtual_bg_image, and gone (8) for every other tab.
                    virtualBgPreset.visibility = if ((if (checkedId != R.id.virtual_bg_image) 0 else 1) != 0) 0 else 8

                    val virtualBgPresetVideo = binding.virtualBgPresetVideo
                    virtualBgPresetVideo.visibility = if (checkedId == R.id.virtual_bg_video) 0 else 8

                    val virtualBgCustomRecyclerView = binding.virtualBgCustomRecyclerView
                    virtualBgCustomRecyclerView.visibility = if (checkedId == R.id.virtual_bg_custom_control) 0 else 8

                    // Changing tabs turns off remove mode on the custom adapter, if one exists.
                    val adapter = view.customAdapter
                    if (adapter != null) {
                        adapter.removeEnabled = false
                    }
                    // selectTab runs after the three visibilities are set, so the view already
                    // matches the checked tab.
                    this.view.selectTab(checkedId)
                }
            }
            else -> {
                if (isChecked) {
                    // The first check event only marks the blur buttons as initialised
                    if (!this.view.blurInitialized) {
                        this.view.blurInitialized = true
                        return
                    }
                    // An id matching none of the four buttons leaves blurStrength as it was, but
                    // it is still reapplied and saved below.
                    if (checkedId == R.id.button_blur_zero) {
                        view.blurStrength = VirtualBackgroundSettings.BlurEffectStrength.NONE
                    } else if (checkedId == R.id.button_blur_weak) {
                        view.blurStrength = VirtualBackgroundSettings.BlurEffectStrength.WEAK
                    } else if (checkedId == R.id.button_blur_medium) {
                        view.blurStrength = VirtualBackgroundSettings.BlurEffectStrength.MEDIUM
                    } else if (checkedId == R.id.button_blur_strong) {
                        view.blurStrength = VirtualBackgroundSettings.BlurEffectStrength.STRONG
                    }
                    view.applyBlurStrength(view.blurStrength)
                    val blurStrengthChangeListener = view.blurListener
                    if (blurStrengthChangeListener != null) {
                        val strength = view.blurStrength
                        // The listener is cast to VirtualBackgroundListener, so any other
                        // implementation throws ClassCastException.
                        val listener = blurStrengthChangeListener as VirtualBackgroundListener
                        val presenter = listener.presenter
                        val viewModel = presenter.viewModel()
                        val settings = viewModel.virtualBackgroundSettings()
                        settings.blurStrength = strength
                        // The whole settings object is written under VIRTUAL_BACKGROUND_SETTINGS
                        // after the strength is set, read again from the view model rather than
                        // only the strength.
                        MmkvStorage.putValue(
                            Constant.Key.VIRTUAL_BACKGROUND_SETTINGS,
                            viewModel.virtualBackgroundSettings(),
                            VirtualBackgroundSettings::class.java
                        )
                        // With a virtual background active, the current background is reapplied,
                        // and nothing happens if it is null. Without one, only the blur effect is
                        // applied.
                        if (presenter.viewModel().hasVirtualBackground()) {
                            val background: Background? = presenter.viewModel().currentBackground()
                            if (background != null) {
                                presenter.applyBackground(background)
                            }
                        } else {
                            presenter.applyBlurEffect()
                        }
                    }
                }
            }
        }
    }
}
