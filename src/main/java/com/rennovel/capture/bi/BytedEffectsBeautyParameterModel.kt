/*
 * Builds a flat, Moshi-serializable snapshot of beauty settings whose JSON keys are snake_case.
 * The secondary constructor reads a FaceBeautySettings and copies its two switches, the
 * per-parameter intensities and the chosen filter and makeup types into these fields. Any
 * intensity that is absent from its map, or is not stored as a Float, falls back to a default. The
 * primary constructor's defaults describe a fully disabled state.
 */
package com.rennovel.capture.bi

import androidx.annotation.Keep
import com.rennovel.capture.beauty.FaceBeautySettings
import com.rennovel.filter.beauty.BeautyParamType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BytedEffectsBeautyParameterModel(
    @Json(name = "face_beauty_enable") val faceBeautyEnable: Boolean = false,

    @Json(name = "retouch_enable") val retouchEnable: Boolean = false,
    @Json(name = "blur_intensity") val blurIntensity: Float = 0.0f,
    @Json(name = "sharpen_intensity") val sharpenIntensity: Float = 0.0f,
    @Json(name = "color_intensity") val colorIntensity: Float = 0.0f,
    @Json(name = "remove_pouch_intensity") val removePouchIntensity: Float = 0.0f,
    @Json(name = "remove_law_pattern_intensity") val removeLawPatternIntensity: Float = 0.0f,

    @Json(name = "face_enable") val faceEnable: Boolean = false,
    @Json(name = "cheek_thinning_intensity") val cheekThinningIntensity: Float = 0.0f,
    @Json(name = "cheek_narrow_intensity") val cheekNarrowIntensity: Float = 0.0f,
    @Json(name = "eye_enlarging_intensity") val eyeEnlargingIntensity: Float = 0.0f,
    @Json(name = "eye_bright_intensity") val eyeBrightIntensity: Float = 0.0f,
    @Json(name = "nose_intensity") val noseIntensity: Float = 0.0f,
    @Json(name = "tooth_intensity") val toothIntensity: Float = 0.0f,

    @Json(name = "active_filter") val activeFilter: BeautyParamType = BeautyParamType.TYPE_FILTER_NONE,
    @Json(name = "filter_intensity") val filterLevel: Float = 0.0f,
    @Json(name = "active_lipstick") val activeLipstick: BeautyParamType = BeautyParamType.TYPE_MAKEUP_LIP_NONE,
    @Json(name = "lipstick_level") val lipstickLevel: Float = 0.0f,
    @Json(name = "active_eyebrow") val activeEyebrow: BeautyParamType = BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE,
    @Json(name = "eyebrow_level") val eyebrowLevel: Float = 0.0f
) {

    // faceBeautyEnable is true when skin or shape editing is on, or when any of eyebrow, lipstick
    // or filter is not its NONE type. For example, with both switches off and a non-NONE filter,
    // faceBeautyEnable is true while retouchEnable and faceEnable are false. Each intensity uses
    // `as? Float`, so a stored value of another numeric type, such as a Double, becomes 0 rather
    // than failing. filterLevel is looked up by the current filterType and defaults to 0.3 rather
    // than 0, so even a NONE filter with no map entry reports 0.3.
    constructor(model: FaceBeautySettings): this(
        faceBeautyEnable = (model.faceSkinEnable || model.faceShapeEnable || (model.eyebrowType != BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE || model.lipstickType != BeautyParamType.TYPE_MAKEUP_LIP_NONE || model.filterType != BeautyParamType.TYPE_FILTER_NONE)),
        retouchEnable = model.faceSkinEnable,
        blurIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH] as? Float) ?: 0f,
        sharpenIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_FACE_SHARPEN] as? Float) ?: 0f,
        colorIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_FACE_WHITEN] as? Float) ?: 0f,
        removePouchIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_REMOVE_POUCH] as? Float) ?: 0f,
        removeLawPatternIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_SMILE_FOLDS] as? Float) ?: 0f,

        faceEnable = model.faceShapeEnable,
        cheekThinningIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_OVERALL] as? Float) ?: 0f,
        cheekNarrowIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_FACE_CUT] as? Float) ?: 0f,
        eyeEnlargingIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_EYE_SIZE] as? Float) ?: 0f,
        eyeBrightIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_BRIGHTEN_EYE] as? Float) ?: 0f,
        noseIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE] as? Float) ?: 0f,
        toothIntensity = (model.faceBeautyParams[BeautyParamType.TYPE_BEAUTY_RESHAPE_WHITEN_TEETH] as? Float) ?: 0f,

        activeFilter = model.filterType,
        filterLevel = (model.filterIntensityMap[model.filterType] as? Float) ?: 0.3f,
        activeLipstick = model.lipstickType,
        lipstickLevel = model.lipstickIntensity,
        activeEyebrow = model.eyebrowType,
        eyebrowLevel = model.eyebrowIntensity
    )
}
