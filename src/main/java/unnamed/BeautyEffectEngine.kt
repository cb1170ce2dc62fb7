package unnamed

import com.rennovel.filter.beauty.BeautyParamType

/**
 * Where FaceBeautyController sends each beauty change: the effect that renders it on the camera
 * frames. An intensity of 0 turns that effect off.
 */
interface BeautyEffectEngine {
    fun applyReshapeParam(type: BeautyParamType, intensity: Float)
    fun applyLipMakeup(type: BeautyParamType, intensity: Float)
    fun applyEyebrowMakeup(type: BeautyParamType, intensity: Float)
    fun applyFilter(type: BeautyParamType, intensity: Float)
    fun applyStyledMakeup(type: BeautyParamType, makeupIntensity: Float, filterIntensity: Float)
}
