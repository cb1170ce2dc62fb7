/*
 * Turns a user's drag on one of the beauty panel's bars into an intensity, and pushes it to the
 * view's face-beauty data factory. For the shared bar, the result is also stored in that factory's
 * settings. The bar kind and the view's selected tab and makeup type choose the target. Each
 * target reads its min/max range, scales the bar's fraction by that span and applies the result.
 * It then refreshes the view's intensity label with the intensity, the range's default progress
 * and the span.
 */
package unnamed

import com.rennovel.blink.android.R
import com.rennovel.capture.beauty.FaceBeautySettings.StyledMakeupParamType
import com.rennovel.capture.view.beauty.BeautyControlView
import com.rennovel.capture.view.beauty.seekbar.DiscreteSeekBar
import com.rennovel.filter.beauty.BeautyParamType

/**
 * The beauty panel's intensity bars, by [bar]: 0 the shared bar (skin, shape, lipstick, eyebrow or
 * filter, as the tab and makeup list say), 1 a style's makeup, 2 a style's filter. A user's move
 * becomes that item's intensity: the bar's fraction of its range times the item's span.
 */
class SeekBarProgressListener(private val view: BeautyControlView, private val bar: Int) : DiscreteSeekBar.OnProgressChangeListener {
    override fun onProgressChanged(seekBar: DiscreteSeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code is ignored, so only user drags change intensities.
        if (!fromUser) return
        // This always divides by 100, whatever the bar's max. For example, min 0 and progress 40
        // give 0.4.
        val fraction = (progress - seekBar.min) / 100f
        val factory = view.mFaceBeautyDataFactory
        val settings = factory.settings
        val binding = view.binding
        when (bar) {
            // The shared bar's target follows the selected radio tab. Skin and face shape pass the
            // fraction with the checked box's id.
            0 -> when (view.currentRadioId) {
                R.id.beauty_radio_skin_beauty ->
                    BeautyControlView.onFaceBeautyProgressChanged(view, binding.beautyGroupSkinBeauty.checkedBeautyBoxId, fraction)
                R.id.beauty_radio_face_shape ->
                    BeautyControlView.onFaceBeautyProgressChanged(view, binding.beautyGroupFaceShape.checkedBeautyBoxId, fraction)
                R.id.beauty_radio_face_makeup -> when (view.currentMakeupType) {
                    // When no lipstick is chosen, the move changes nothing. The eyebrow and filter
                    // branches below follow the same rule.
                    MakeupType.LipStick -> if (settings.lipstickType != BeautyParamType.TYPE_MAKEUP_LIP_NONE) {
                        val range = factory.getParamValueCopy(settings.lipstickType)
                        // Only the span is used, not min. For example, fraction 0.4 with min 0 and
                        // max 2 stores 0.8.
                        settings.lipstickIntensity = fraction * (range.max - range.min)
                        factory.setLipType(settings.lipstickType)
                        view.refreshLipstickBoxes()
                        view.setIntensityLabel(settings.lipstickIntensity, range.defaultProgress, range.max - range.min)
                    }
                    MakeupType.Eyebrow -> if (settings.eyebrowType != BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE) {
                        val range = factory.getParamValue(settings.eyebrowType)
                        settings.eyebrowIntensity = fraction * (range.max - range.min)
                        factory.setEyebrowType(settings.eyebrowType)
                        view.refreshEyebrowBox(binding.beautyGroupFaceMakeupEyebrow.checkedBeautyBoxId)
                        view.setIntensityLabel(settings.eyebrowIntensity, range.defaultProgress, range.max - range.min)
                    }
                    else -> {}
                }
                R.id.beauty_radio_filter -> if (settings.filterType != BeautyParamType.TYPE_FILTER_NONE) {
                    // A filter type with no entry in filterParamRanges falls back to a default
                    // ParamRange.
                    val range = factory.filterParamRanges[settings.filterType] ?: ParamRange()
                    factory.applyFilterIntensity(fraction * (range.max - range.min))
                    view.setIntensityLabel(fraction * (range.max - range.min), range.defaultProgress, range.max - range.min)
                }
            }
            else -> {
                // Bars 1 and 2 differ only in the parameter read, the argument of
                // applyStyledMakeupIntensity that gets the value (the other stays null), and the
                // label row updated.
                val paramType = if (bar == 1) StyledMakeupParamType.Makeup_Intensity else StyledMakeupParamType.Filter_Intensity
                val range = factory.getStyledMakeupValue(settings.styledMakeupType, paramType)
                val intensity = fraction * (range.max - range.min)
                if (bar == 1) factory.applyStyledMakeupIntensity(intensity, null) else factory.applyStyledMakeupIntensity(null, intensity)
                view.setIntensityLabel(
                    intensity, range.defaultProgress, range.max - range.min,
                    if (bar == 1) binding.layoutBeautyStyledMakeupIntensity else binding.layoutBeautyStyledMakeupFilter,
                )
            }
        }
    }
}
