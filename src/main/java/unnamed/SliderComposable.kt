/*
 * Holds slider arguments so the composable call can happen later: invoking the object forwards
 * onChange, the value range, steps, state and step size unchanged to
 * SliderComponents.RangeSliderTicks.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlin.ranges.ClosedFloatingPointRange
import androidx.compose.runtime.MutableState

internal class SliderComposable(
    val onChange: (Float) -> Unit,
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: ClosedFloatingPointRange<Float>,
    val state: MutableState,
    val stepSize: Float
) {
    @Composable
    operator fun invoke() {
        SliderComponents.RangeSliderTicks(
            onChange,
            valueRange,
            steps,
            state,
            stepSize
        )
    }

}
