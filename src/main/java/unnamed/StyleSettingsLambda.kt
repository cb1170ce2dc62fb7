/*
 * Composable ColumnScope content that shows one of two caption style panels, chosen by caseIndex.
 * Case 0 treats state as a TemplateColorState and shows the active text background color with a
 * decoration radius slider. Any other value treats state as an OutlineColorSetter and shows the
 * stroke color with a stroke thickness slider. Both branches drive the composer by hand with
 * replaceable groups and remembered values, so the click and change lambdas are rebuilt only when
 * their inputs change. invoke calls render for every caseIndex.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.rennovel.blink.android.R
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.rangeTo

/**
 * state must match caseIndex: a TemplateColorState for 0 and an OutlineColorSetter otherwise, or
 * the cast in render throws ClassCastException.
 */
class StyleSettingsLambda(
    val state: Any,
    val onValueChange: (Any) -> Unit,
    val onClick: (Any) -> Unit,
    val caseIndex: Int
) : @Composable (ColumnScope) -> Unit {

    // Lays out a row (label, spacer, color swatch when a color is set) followed by a slider.
    @Composable
    fun render(zm: ColumnScope) {
        // rememberedValue returns this sentinel when nothing has been stored in the slot yet, so
        // comparing against it detects the first composition.
        val empty = Composer.Empty
        val modifier = Modifier
        when (caseIndex) {
            0 -> {
                val kk = state as TemplateColorState
                val jv = currentComposer
                Row {
                CommonUtils.displayText(stringResource(R.string.caption_settings_color_settings_active_text_background_color), null, 0, 0L, CompositionContext.typography.body)
                Spacer(modifier.weight(1.0F))
                // The outer group wraps the optional swatch so the slot table keeps the same shape
                // whether or not a color is set; each start needs its matching end, and keys must
                // stay distinct.
                jv.startReplaceableGroup(1030784443)
                // Color.Unspecified means no color is chosen, so only the label and spacer appear.
                if ((kk.color.value as Color) != Color.Unspecified) {
                    val color = kk.color.value as Color
                    jv.startReplaceableGroup(-359818658)
                    val changed = jv.changed(onClick)
                    var remembered = jv.rememberedValue()
                    // The action is rebuilt on the first composition or when onClick differs from
                    // last time; otherwise the stored lambda is reused, which keeps the swatch's
                    // click argument stable across recompositions.
                    if (changed || remembered === empty) {
                        remembered = ComposeHelpers.rememberAction(21, onClick)
                        jv.updateRememberedValue(remembered)
                    }
                    val action = remembered as () -> Unit
                    jv.endReplaceableGroup()
                    BackgroundSettingsHelper.colorSwatch(color, false, action)
                }
                jv.endReplaceableGroup()
                }
                val label = stringResource(R.string.caption_settings_style_decoration_radius)
                // The slider gets the current radius as an Int and a float range of 0 to 30, so a
                // stored radius of 12 places the thumb at 12 of 30.
                val current = kk.radius.intValue()
                val accent = CompositionContext.colors.accent
                val range: ClosedFloatingPointRange<Float> = 0.0F.rangeTo(30.0F)
                jv.startReplaceableGroup(1030785054)
                // Uses or, not ||, so both changed calls run on every composition and each records
                // its argument in its slot; short-circuiting would skip the second one.
                val changed = jv.changed(kk) or jv.changed(onValueChange)
                var remembered = jv.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = TemplateColorChangeLambda(kk, onValueChange, 1)
                    jv.updateRememberedValue(remembered)
                }
                val onChange = remembered as (Any) -> Unit
                jv.endReplaceableGroup()
                BackgroundSettingsHelper.sliderRow(null, label, current, range, accent, onChange)
            }

            else -> {
                // Same structure as case 0, but for the stroke color and thickness, with its own
                // group keys.
                val pca1 = state as OutlineColorSetter
                val jv = currentComposer
                Row {
                CommonUtils.displayText(stringResource(R.string.caption_settings_color_settings_active_text_stroke_color), null, 0, 0L, CompositionContext.typography.body)
                Spacer(modifier.weight(1.0F))
                jv.startReplaceableGroup(-2138761113)
                if ((pca1.color.value as Color) != Color.Unspecified) {
                    val color = pca1.color.value as Color
                    jv.startReplaceableGroup(-1115951614)
                    val changed = jv.changed(onClick)
                    var remembered = jv.rememberedValue()
                    if (changed || remembered === empty) {
                        remembered = ComposeHelpers.rememberAction(24, onClick)
                        jv.updateRememberedValue(remembered)
                    }
                    val action = remembered as () -> Unit
                    jv.endReplaceableGroup()
                    BackgroundSettingsHelper.colorSwatch(color, false, action)
                }
                jv.endReplaceableGroup()
                }
                val label = stringResource(R.string.caption_settings_color_settings_stroke_thickness)
                val current = pca1.thickness.intValue()
                val accent = CompositionContext.colors.accent
                val range: ClosedFloatingPointRange<Float> = 0.0F.rangeTo(30.0F)
                jv.startReplaceableGroup(-2138760507)
                // Both calls run here for the same slot-recording reason as in case 0.
                val changed = jv.changed(pca1) or jv.changed(onValueChange)
                var remembered = jv.rememberedValue()
                if (changed || remembered === empty) {
                    remembered = OutlineColorChangeLambda(pca1, onValueChange, 1)
                    jv.updateRememberedValue(remembered)
                }
                val onChange = remembered as (Any) -> Unit
                jv.endReplaceableGroup()
                BackgroundSettingsHelper.sliderRow(null, label, current, range, accent, onChange)
            }

        }
    }

    @Composable
    override fun invoke(zm: ColumnScope) {
        // Both arms call render, which makes the real choice on caseIndex.
        when (caseIndex) {
            0 -> render(zm)
            else -> render(zm)
        }
    }
}
