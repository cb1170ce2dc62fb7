/*
 * Composable content for a constrained box that draws a speed-style slider over the range 75 to
 * 125. It optionally shows a multiplier label above the thumb and draws tick marks. It draws a
 * thumb image positioned in proportion to the value. It then places a slider on top whose change
 * callbacks are remembered and update the drag state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import com.rennovel.blink.android.R

class ThumbSliderContent(
    value: Float,
    offset: Float,
    density: ScreenDensity,
    onValueChange: (Float) -> Unit,
    showLabel: MutableValueState<*>,
    dragState: MutableValueState<*>
) :
    (Any?, Any?, Any?) -> Any? {
    val value: Float = value
    val offset: Float = offset
    val density: ScreenDensity = density
    val onValueChange: (Float) -> Unit = onValueChange
    val showLabel: MutableValueState<*> = showLabel
    val dragState: MutableValueState<*> = dragState

    public override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val scope = o as androidx.compose.foundation.layout.BoxWithConstraintsScope
        val composer = o1 as UiComposerImpl
        val changed = (o2 as Number).toInt()
        // If the caller passed no change bits for the scope, the composer is asked directly: 4
        // marks it changed and 2 marks it unchanged.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // When no input is marked changed and the composer allows skipping, the previous output is
        // kept.
        if ((dirty and 0x5b) == 18 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(3773085)
            val labelShown = this.showLabel.value as Boolean
            val boxScope = BoxScopeInstance
            val modifier = ModifierCompanion.instance
            val density = this.density
            val value = this.value
            if (labelShown) {
                val text = ComposeHelpers.concat(
                    StringFormatter.formatArgs(arrayOf<Any>(value / 100.0), 1, "%.2f", "format(...)"),
                    "x"
                )
                // Example: with a maxWidth of 316dp and a value of 100, the label sits at
                // 25*(316-16)/50 = 150dp plus the extra offset.
                val style = AppTheme.typography(composer).labelStyle
                val alignment = Alignments.topStart
                // The label follows the thumb: values 75..125 span the track width.
                TextKit.text(
                    text,
                    boxScope.a(modifier, alignment).offset(((value - 75) * (density.toDp(ConstraintsUtils.maxWidth(scope.b)) - 16) / 50 + this.offset).dp, -4.dp),
                    0, 0L, style, null, null, composer, 0, 108
                )
            }
            // Closes the group opened before the label check whether or not the label was drawn,
            // keeping groups balanced.
            composer.endGroup(false)
            SliderScale.ticks(75, 125, 5, 438, composer)
            val thumb = ResourceLoader.painter(R.drawable.ic_thumb_16dp, composer)
            val thumbAlignment = Alignments.centerStart
            val aligned = boxScope.a(modifier, thumbAlignment)
            // Subtracting the thumb size keeps it inside the track. At 125 with 316dp, the offset
            // is 300dp, so the thumb spans 300 to 316dp.
            val thumbSize = 16f
            Image(
                thumb, null,
                aligned.size(thumbSize.dp).offset(x = ((value - 75) * (density.toDp(ConstraintsUtils.maxWidth(scope.b)) - thumbSize) / 50).dp)
            )
            val range = 75.0f..125.0f
            val transparent: Long = ColorValues.transparent
            // Every color passed here is transparent, so the visible parts come from the ticks and
            // thumb image drawn above.
            val colors = SliderColorDefaults.colors(
                transparent, transparent, transparent, transparent, transparent, composer, 14159238, 818
            )
            val currentValue = this.value
            composer.startReplaceableGroup(3774372)
            val onValueChange = this.onValueChange
            val callbackChanged = composer.changed(onValueChange)
            var slot = composer.rememberedValue()
            val empty = SlotDefaults.empty
            val dragState = this.dragState
            // The change lambda is rebuilt only when onValueChange changed or nothing is
            // remembered yet. Otherwise the same instance is reused across recompositions.
            if (callbackChanged || slot === empty) {
                slot = ValueChangeLambda(15, dragState, onValueChange)
                composer.updateRememberedValue(slot)
            }
            val onChange = slot as (Float) -> Unit
            val next = ComposerSteps.restartRemember(composer, false, 3774509)
            val onChangeFinished =
                (if (next === empty) ComposeHelpers.rememberAction(13, dragState, composer) else next) as () -> Unit
            composer.endGroup(false)
            ValueSlider.render(
                currentValue, onChange, modifier, false, range, 9, onChangeFinished, null, colors, composer,
                1769856, 136
            )
        }
        return Unit
    }
}
