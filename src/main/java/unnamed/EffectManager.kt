package unnamed

import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType

/**
 * The camera's beauty effects as the renderer draws them: each skin and shape parameter's
 * intensity, the preset, lipstick, eyebrow, filter and styled makeup, and whether the beauty filter
 * is on (the panel's compare button turns it off while held). The camera's renderer is a stand-in
 * here (README), so the effects are kept and not drawn.
 */
class EffectManager(private val fragment: CameraFragment) :
    BeautyEffectEngine, BeautyEffectEngine.EffectPipeline, BeautyEffectEngine.EffectFilter {

    val params = HashMap<BeautyParamType, Float>()
    var presetType: FaceBeautyPresetType? = null
    var lipMakeup: Pair<BeautyParamType, Float>? = null
    var eyebrowMakeup: Pair<BeautyParamType, Float>? = null
    var filter: Pair<BeautyParamType, Float>? = null
    var styledMakeup: Triple<BeautyParamType, Float, Float>? = null
    var beautyFilterEnabled = true

    override val pipeline: BeautyEffectEngine.EffectPipeline
        get() = this

    /** The recording session of the camera's presenter. */
    override val session: BeautyEffectEngine.EffectSession?
        get() = fragment.recordController

    override fun beautyFilter(): BeautyEffectEngine.EffectFilter = this

    override fun setEnabled(enabled: Boolean) {
        beautyFilterEnabled = enabled
    }

    override fun applyReshapeParam(type: BeautyParamType, intensity: Float) {
        params[type] = intensity
    }

    override fun setPreset(type: FaceBeautyPresetType) {
        presetType = type
    }

    override fun applyLipMakeup(type: BeautyParamType, intensity: Float) {
        lipMakeup = type to intensity
    }

    override fun applyEyebrowMakeup(type: BeautyParamType, intensity: Float) {
        eyebrowMakeup = type to intensity
    }

    override fun applyFilter(type: BeautyParamType, intensity: Float) {
        filter = type to intensity
    }

    override fun applyStyledMakeup(type: BeautyParamType, makeupIntensity: Float, filterIntensity: Float) {
        styledMakeup = Triple(type, makeupIntensity, filterIntensity)
    }
}
