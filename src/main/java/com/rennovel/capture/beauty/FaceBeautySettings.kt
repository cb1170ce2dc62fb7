/*
 * Holds one set of face beauty choices as mutable fields with defaults, and Moshi reads and writes
 * it through the matching JsonClass adapter. The two maps carry intensities keyed by
 * BeautyParamType, while the other fields each hold one type, intensity or flag.
 */
package com.rennovel.capture.beauty

import androidx.annotation.Keep
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.EffectDataManager
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FaceBeautySettings {

    /**
    Parameters for each shaping/smoothing effect
     */
    var faceBeautyParams: MutableMap<BeautyParamType, Float> = mutableMapOf()
    var faceSkinEnable: Boolean = true
    var faceShapeEnable: Boolean = true

    /**
    Lipstick type
     */
    var lipstickType: BeautyParamType = BeautyParamType.TYPE_MAKEUP_LIP_NONE
    /**
    Lipstick intensity
     */
    var lipstickIntensity: Float = 0.3f
    /**
    Eyebrow shape
     */
    var eyebrowType: BeautyParamType = BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE
    /**
    Eyebrow shape intensity
     */
    var eyebrowIntensity: Float = 0.3f

    /**
    Filter type
     */
    var filterType: BeautyParamType = BeautyParamType.TYPE_FILTER_NONE
    /**
    Filter intensity
     */
    var filterIntensity: Float = 0.3f
    /**
     * Intensities keyed by filter type, kept apart from the single filterIntensity value; it is
     * serialized with the same map adapter as faceBeautyParams.
     */
    var filterIntensityMap: MutableMap<BeautyParamType, Float> = mutableMapOf()

    /**
    Face beauty preset
     */
    var presetType: EffectDataManager.FaceBeautyPresetType = EffectDataManager.FaceBeautyPresetType.BASIC

    /**
    Styled makeup type
     */
    var styledMakeupType: BeautyParamType = BeautyParamType.TYPE_STYLED_MAKEUP_NONE

    /**
     * Keep stops code shrinking from removing or renaming these constants, which matters because
     * Moshi writes enums by their names.
     */
    @Keep
    enum class StyledMakeupParamType {
        Makeup_Intensity,
        Filter_Intensity
    }

    /**
     * Keyed by styled makeup type; each inner map holds that type's makeup and filter intensity.
     * The JSON key is "styled_makeup_intensity".
     */
    var styledMakeupIntensityMap: MutableMap<BeautyParamType, Map<StyledMakeupParamType, Float>> = mutableMapOf()
    var styledMakeupOverride: Boolean = false

    /**
     * Stays null unless the parsed JSON contains a "version" key.
     */
    var version: Int? = null
}
