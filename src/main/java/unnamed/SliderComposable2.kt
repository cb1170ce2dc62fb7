/*
 * Holds every argument of a Components.RangeSlider call so the call can be run again as a
 * (Composer, Int) function. invoke forwards the stored values unchanged.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.ranges.ClosedFloatingPointRange
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

public class SliderComposable2(
    public val value: Float,
    public val onValueChange: (Float) -> Unit,
    public val modifier: Modifier,
    public val enabled: Boolean,
    public val valueRange: ClosedFloatingPointRange<Float>,
    public val steps: Int,
    public val onValueChangeFinished: () -> Unit,
    public val colors: SliderColors,
    public val interactionSource: InteractionState,
    public val changedFlags: Int,
    public val defaultFlags: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Bit 0x1 is set on the stored changedFlags and passed through
        // ChangedFlagsUtil.updateChangedFlags; defaultFlags go through as stored.
        Components.RangeSlider(this.value, this.onValueChange, this.modifier, this.enabled, this.valueRange, this.steps, this.onValueChangeFinished, this.colors, this.interactionSource, composer, ChangedFlagsUtil.updateChangedFlags(changedFlags or 0x1), this.defaultFlags)
    }
}
