/*
 * Checks how FaceBeautyController turns a user's picks into engine calls and settings, using a
 * fake engine that records each call as a string. Switching a lip type or a filter first sends the
 * old type at 0.0 and then the new type at its intensity. A filter's intensity is kept per type. A
 * styled makeup's two intensities survive a JSON round trip of FaceBeautySettings.
 */
package com.rennovel.capture.beauty

import com.rennovel.blink.android.R
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.BeautyParamType.TYPE_FILTER_NAIYOU
import com.rennovel.filter.beauty.BeautyParamType.TYPE_FILTER_YANGQI
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_LIP_SHAONVFEN
import com.rennovel.filter.beauty.BeautyParamType.TYPE_STYLED_MAKEUP_HANXI
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.BeautyEffectEngine
import unnamed.BeautyPresetConfig
import unnamed.EffectVariant

class FaceBeautyControllerTest {
    /** What reached the effect engine, in order. */
    private val applied = mutableListOf<String>()
    /**
     * Each apply method appends one readable line to applied, so tests can compare whole call
     * sequences. Reading pipeline throws, so any code path that needs it fails the test.
     */
    private val engine = object : BeautyEffectEngine {
        override val pipeline: BeautyEffectEngine.EffectPipeline get() = error("no pipeline")
        override fun setPreset(type: FaceBeautyPresetType) { applied += "preset $type" }
        override fun applyReshapeParam(type: BeautyParamType, intensity: Float) { applied += "reshape $type $intensity" }
        override fun applyLipMakeup(type: BeautyParamType, intensity: Float) { applied += "lip $type $intensity" }
        override fun applyEyebrowMakeup(type: BeautyParamType, intensity: Float) { applied += "brow $type $intensity" }
        override fun applyFilter(type: BeautyParamType, intensity: Float) { applied += "filter $type $intensity" }
        override fun applyStyledMakeup(type: BeautyParamType, makeupIntensity: Float, filterIntensity: Float) {
            applied += "styled $type $makeupIntensity $filterIntensity"
        }
    }

    @Test
    fun aPickedBoxAppliesItsEffectAndSwitchingTurnsTheOldOneOff() {
        val settings = FaceBeautySettings()
        val controller = FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), settings, engine)
        // The basic preset: smoothing at 0.3, the nose centred in its two-way range.
        assertEquals(0.3f, controller.getParamValue(BeautyParamType.TYPE_BEAUTY_FACE_SMOOTH).value)
        // Nose size is two-way, so its minimum is negative rather than 0.
        assertEquals(-0.5f, controller.getParamValue(BeautyParamType.TYPE_BEAUTY_RESHAPE_NOSE_SIZE).min)
        assertFalse(controller.hasAnyBeautyApplied())

        // The lipstick box the user checks, by its view id.
        controller.setLipType(controller.getTypeByIndex(R.id.beauty_box_makeup_lipstick_fu_gu_hong))
        // Switching types here produces two calls: FUGUHONG at 0.0, then SHAONVFEN at the default
        // 0.3.
        controller.setLipType(TYPE_MAKEUP_LIP_SHAONVFEN)
        assertEquals(R.id.beauty_box_makeup_lipstick_shao_nv_fen, controller.getIndexOfType(settings.lipstickType))

        // A filter remembers its own intensity when the user comes back to it.
        controller.setFilterType(TYPE_FILTER_NAIYOU)
        // This stores 0.8 for NAIYOU only. YANGQI later starts from its own 0.3, and NAIYOU comes
        // back at 0.8.
        controller.applyFilterIntensity(0.8f)
        controller.setFilterType(TYPE_FILTER_YANGQI)
        controller.setFilterType(TYPE_FILTER_NAIYOU)

        assertEquals(
            listOf(
                "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.3", "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.0", "lip $TYPE_MAKEUP_LIP_SHAONVFEN 0.3",
                "filter $TYPE_FILTER_NAIYOU 0.3", "filter $TYPE_FILTER_NAIYOU 0.8",
                "filter $TYPE_FILTER_NAIYOU 0.0", "filter $TYPE_FILTER_YANGQI 0.3",
                "filter $TYPE_FILTER_YANGQI 0.0", "filter $TYPE_FILTER_NAIYOU 0.8",
            ),
            applied,
        )
        // This becomes true once a lipstick and a filter are set, unlike the freshly built preset
        // checked above.
        assertTrue(controller.hasAnyBeautyApplied())
    }

    @Test
    fun turningTheSkinSectionOffPutsWhiteningBackToItsDefault() {
        val controller = FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), FaceBeautySettings(), engine)
        // Committing the default settings sends whitening as a reshape call at 0.0, per the test
        // name because the skin section is off.
        controller.commitFaceBeautyValues()
        assertTrue("reshape ${BeautyParamType.TYPE_BEAUTY_FACE_WHITEN} 0.0" in applied)
    }

    @Test
    fun aStyleReadBackFromSavedSettingsTakesANewIntensity() {
        val adapter = Moshi.Builder().build().adapter(FaceBeautySettings::class.java)
        // The settings are serialised and parsed with a plain Moshi adapter, so the controller
        // works on the read-back object.
        val saved = adapter.toJson(FaceBeautySettings().apply { styledMakeupType = TYPE_STYLED_MAKEUP_HANXI })
        val settings = adapter.fromJson(saved)!!
        val controller = FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), settings, engine)

        // First adjustment: the style's own defaults fill the intensity not given.
        controller.applyStyledMakeupIntensity(0.2f, null)
        // The updated settings go through JSON again, so the second controller sees only what was
        // saved. Its null makeup is filled with the saved 0.2.
        val reread = adapter.fromJson(adapter.toJson(settings))!!
        FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), reread, engine).applyStyledMakeupIntensity(null, 0.5f)

        assertEquals(listOf("styled $TYPE_STYLED_MAKEUP_HANXI 0.2 0.7", "styled $TYPE_STYLED_MAKEUP_HANXI 0.2 0.5"), applied)
        assertEquals(0.5f, reread.styledMakeupIntensityMap[TYPE_STYLED_MAKEUP_HANXI]!![FaceBeautySettings.StyledMakeupParamType.Filter_Intensity])
    }
}
