/*
 * Drives BeautyControlView, wired to a real FaceBeautyController and a recording fake engine,
 * through simulated clicks. The test picks the makeup tab, then the lipstick section, then one
 * lipstick box, and drags the intensity bar. Choosing the None preset then clears the preset and
 * lipstick in the settings and the panel. Only lip and preset engine calls are compared at the
 * end.
 */
package com.rennovel.capture.view.beauty

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.SeekBar
import com.rennovel.blink.android.R
import com.rennovel.capture.beauty.FaceBeautyController
import com.rennovel.capture.beauty.FaceBeautySettings
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_LIP_FUGUHONG
import com.rennovel.filter.beauty.BeautyParamType.TYPE_MAKEUP_LIP_NONE
import com.rennovel.filter.beauty.EffectDataManager.FaceBeautyPresetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BeautyEffectEngine
import unnamed.BeautyPresetConfig
import unnamed.EffectVariant

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BeautyControlViewTest {
    private val applied = mutableListOf<String>()
    /**
     * This fake records calls the same way as the controller test, but it drops styled makeup
     * calls.
     */
    private val engine = object : BeautyEffectEngine {
        override val pipeline: BeautyEffectEngine.EffectPipeline get() = error("no pipeline")
        override fun applyReshapeParam(type: BeautyParamType, intensity: Float) { applied += "reshape $type $intensity" }
        override fun setPreset(type: FaceBeautyPresetType) { applied += "preset $type" }
        override fun applyLipMakeup(type: BeautyParamType, intensity: Float) { applied += "lip $type $intensity" }
        override fun applyEyebrowMakeup(type: BeautyParamType, intensity: Float) { applied += "brow $type $intensity" }
        override fun applyFilter(type: BeautyParamType, intensity: Float) { applied += "filter $type $intensity" }
        override fun applyStyledMakeup(type: BeautyParamType, makeupIntensity: Float, filterIntensity: Float) {}
    }

    @Test
    fun aLipstickPickedAndDialledInThePanelReachesTheEngineAndTheNonePresetClearsIt() {
        // Inflating the panel needs the app theme, so the application context is wrapped with it.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_VLogger_Screen)
        val settings = FaceBeautySettings()
        val view = BeautyControlView(context)
        view.setFaceBeautyDataFactory(FaceBeautyController(BeautyPresetConfig(EffectVariant.LITE_NOT_ASIA), settings, engine))
        val binding = view.binding
        // With default settings, the panel starts on the basic preset.
        assertEquals(R.id.radioButton_face_beauty_preset_basic, binding.radioGroupFaceBeautyPreset.checkedBeautyBoxId)

        binding.beautyRadioFaceMakeup.performClick()
        assertEquals(View.VISIBLE, binding.flFaceMakeupItems.visibility)
        binding.buttonFaceMakeupLipstick.performClick()
        // Picking a box stores its type in the settings and sends it at the default 0.3. The value
        // label shows that as a percentage, so it reads "30".
        view.requireViewById<View>(R.id.beauty_box_makeup_lipstick_fu_gu_hong).performClick()
        assertEquals(TYPE_MAKEUP_LIP_FUGUHONG, settings.lipstickType)
        assertFalse(binding.radioButtonFaceMakeupLipstickNone.isChecked)
        assertEquals("30", binding.layoutBeautyIntensity.tvValue.text.toString())

        // The user drags the bar to 80.
        val bar = binding.layoutBeautyIntensity.beautySeekBar
        bar.progress = 80
        // Setting progress alone does not report fromUser as true. The listener is therefore
        // called directly, as a real drag would. 80 becomes an intensity of 0.8.
        shadowOf(bar as SeekBar).onSeekBarChangeListener.onProgressChanged(bar, 80, true)
        assertEquals(0.8f, settings.lipstickIntensity, 1e-6f)
        assertTrue(view.requireViewById<View>(R.id.beauty_box_makeup_lipstick_fu_gu_hong).isSelected)

        // The None preset sets the preset, then turns the old lipstick off at 0.0 before sending
        // TYPE_MAKEUP_LIP_NONE.
        view.requireViewById<View>(R.id.radioButton_face_beauty_none).performClick()
        assertEquals(FaceBeautyPresetType.NONE, settings.presetType)
        assertEquals(TYPE_MAKEUP_LIP_NONE, settings.lipstickType)
        assertTrue(binding.radioButtonFaceMakeupLipstickNone.isChecked)
        assertEquals(
            listOf(
                "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.3",
                "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.0", "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.8",
                "preset ${FaceBeautyPresetType.NONE}",
                "lip $TYPE_MAKEUP_LIP_FUGUHONG 0.0", "lip $TYPE_MAKEUP_LIP_NONE 0.0",
            ),
            applied.filter { it.startsWith("lip") || it.startsWith("preset") },
        )
    }
}
