package unnamed

import com.rennovel.capture.bi.Benchmark
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType

/**
 * Where FaceBeautyController and the beauty panel send each beauty change: the effect that renders
 * it on the camera frames. An intensity of 0 turns that effect off.
 */
interface BeautyEffectEngine {
    /** The render pipeline the effect runs in; the compare button turns its beauty filter off and on. */
    val pipeline: EffectPipeline

    fun applyReshapeParam(type: BeautyParamType, intensity: Float)

    /** A skin or shape parameter, as the panel's bars set it. */
    fun setParamValue(type: BeautyParamType, intensity: Float) = applyReshapeParam(type, intensity)
    fun setPreset(type: FaceBeautyPresetType)
    fun applyLipMakeup(type: BeautyParamType, intensity: Float)
    fun applyEyebrowMakeup(type: BeautyParamType, intensity: Float)
    fun applyFilter(type: BeautyParamType, intensity: Float)
    fun applyStyledMakeup(type: BeautyParamType, makeupIntensity: Float, filterIntensity: Float)

    interface EffectPipeline {
        /** The recording session running in the pipeline, if one is. */
        val session: EffectSession?
        fun beautyFilter(): EffectFilter
    }

    interface EffectFilter {
        fun setEnabled(enabled: Boolean)
    }

    interface EffectSession {
        val benchmark: Benchmark?
    }
}
